package core.extras.helpers;

import android.os.Vibrator;

/**
 * One shared holder of the vibrator used for key feedback.
 */
public class VibrationHelper {

    /**
     * One shared instance; vibrator stays null until code sets it.
     */
    public static VibrationHelper instance = new VibrationHelper();

    public Vibrator vibrator;
}
