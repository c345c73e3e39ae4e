/*
 * Keeps accelerometer shake tracking in static fields shared across the app. ShakeListener
 * compares the sum of the three axis readings between successive events and records the time of
 * any change larger than 15. stop clears the listening flag and unregisters the shared listener
 * when a sensor manager has been set, ignoring any exception.
 */
package app.keyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector {
	static public boolean listening;
    static public Sensor accelerometer;
    static public SensorManager sensorManager;
    static public ImeCallbacks callback = new EmptyShakeCallback();
    static public SensorEventListener listener = new ShakeListener();
    static public Context context;
    static public Boolean shakeEnabled;

    static public class ShakeListener implements SensorEventListener {
        public float x = 0;
        public float y = 0;
        public float z = 0;
        public float delta = 0;
        public long interval = 0;
        public long timestamp = 0;
        public long lastTimestamp = 0;
        public long lastShakeTime = 0;
        public float prevX=0, prevY=0, prevZ=0;

        @Override
        public void onSensorChanged(SensorEvent event){

            timestamp = event.timestamp;
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];


            // The first event only seeds the previous readings and times, since there is nothing
            // to compare yet.
            if(lastTimestamp == 0){
                lastTimestamp = timestamp;
                lastShakeTime = timestamp;
                prevX = x;
                prevY = y;
                prevZ = z;


            }else{
                interval = (timestamp - lastTimestamp);

                // Events whose timestamp does not move forward are skipped, and the stored
                // readings are left unchanged.
                if(interval > 0){
                    // Only the change in the axis sum counts, so opposite changes on two axes
                    // cancel out. A sum going from 9.8 to 27 gives 17.2, above 15; +5 on x with -5
                    // on y gives 0.
                    delta = (x+y+z) - prevX - prevY - prevZ;
                    delta = Math.abs(delta);
                    if(delta > 15){
                        long shakeInterval = timestamp - lastShakeTime;
                        shakeInterval = shakeInterval < 200 ? -1 : shakeInterval == 200 ? 0 : 1;
                        lastShakeTime = timestamp;

                    }
                    prevX = x;
                    prevY = y;
                    prevZ = z;
                    lastTimestamp = timestamp;

                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy){

        }
    }
    static public class EmptyShakeCallback implements ImeCallbacks {

};
public static void stop() {
    listening = false;
    try {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    } catch (Exception ignored) {
    }
}
}
