// Stand-in for rey5137 material's Slider (its AAR needs AppCompat resources this build lacks):
// the platform SeekBar, with the members the settings screen calls.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
    }

    private int minValue;
    private int oldValue;
    private OnPositionChangeListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setValueRange(float min, float max, boolean animation) {
        minValue = (int) min;
        setMax((int) max - minValue);
    }

    /**
     * The animation argument is ignored, so the thumb jumps at once; the library's Slider animates
     * the move when that argument is true.
     */
    public void setValue(float value, boolean animation) {
        setProgress((int) value - minValue);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = progress + minValue;
        if (listener != null) {
            listener.onPositionChanged(this, fromUser, (float) (oldValue - minValue) / getMax(),
                    (float) progress / getMax(), oldValue, value);
        }
        oldValue = value;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
