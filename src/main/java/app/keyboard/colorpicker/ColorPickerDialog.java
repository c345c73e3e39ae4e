/*
 * Builds an alert dialog whose four seek bars each hold one 8-bit channel of an ARGB colour;
 * moving any bar redraws the swatch from all four, and OK reads the bars once more and passes the
 * result on. The dialog is created here but not shown; the caller shows the dialog field.
 */
package app.keyboard.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.keyboard.KeyboardUtils;
import app.keyboard.ui.DialogHelper.DialogCallback;

/**
 * A swatch over one bar per channel (alpha, red, green, blue; the alpha bar only when supported).
 * OK hands the mixed colour to the callback.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {

    public final AlertDialog dialog;
    public final SeekBar[] bars = new SeekBar[4];
    public final View swatch;
    public final DialogCallback callback;

    public ColorPickerDialog(Context context, int color, boolean supportsAlpha, DialogCallback callback) {
        this.callback = callback;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, KeyboardUtils.dpToPx(context, 48));
        for (int i = 0; i < 4; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            // Bar i takes the byte at shift 24 - 8i, so bar 0 is alpha and bar 3 blue: 0x80FF0000
            // gives 128, 255, 0, 0.
            bars[i].setProgress((color >> (24 - 8 * i)) & 0xFF);
            bars[i].setOnSeekBarChangeListener(this);
            // Without alpha support the alpha bar is left out of the layout but still holds the
            // starting alpha, so getColor returns it unchanged.
            if (i > 0 || supportsAlpha) {
                layout.addView(bars[i]);
            }
        }
        // The listener is attached only after setProgress, so no change callback paints the swatch
        // during setup and it gets its first colour here.
        swatch.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    public int getColor() {
        return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        callback.onColorSelected(getColor());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
