/*
 * Keyboard layout that splits a given total height into rows and restacks the keys to match. The
 * constructor picks a row count from orientation, language and layoutType, derives a key height
 * and a gap, then calls setKeyHeight, which rewrites each key's height and y. getHeight reports
 * the total height passed in.
 */
package app.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

public class ScaledKeyboard extends Keyboard {

    public int yOffset;
    public int orientation = 0;
    public int keyHeight;
    public int gap;
    public int height;

    public ScaledKeyboard(Context context, int layoutTemplate, int keyHeight, int orientation) {
        super(context, layoutTemplate);
        this.orientation = orientation;

        height = keyHeight;


        if (orientation == 0) {
            if (layoutTemplate != 0 || KeyboardUtils.language == 21 || KeyboardUtils.language == 44) {
                Log.d("height","if keyboardHeight :::"+keyHeight);
                // Languages 21, 37 and 44 fit six rows into the height, others five; language 37 only
                // gets six rows when the layout template is nonzero.
                if (KeyboardUtils.language == 21 || KeyboardUtils.language == 37 || KeyboardUtils.language == 44) {
                    this.keyHeight = (this.height / 6);
                } else {
                    this.keyHeight = (this.height / 5);
                }
            } else {
                this.keyHeight = keyHeight / 5;
            }

            // Layout type 1, the 3-key layouts, forces four rows and overrides the choice
            // above.
            if (KeyboardUtils.layoutType == 1) {
                this.keyHeight = this.height / 4;
            }
        } else {
            this.keyHeight = keyHeight / 4;
            Log.d("height","else keyboardHeight :::"+keyHeight);
        }

            // Example: 600 pixels in five portrait rows gives 120 per row. The gap is 120 / 11 =
            // 10, and 10 / 1.3 truncates to 7, so keys are 113 high and each row sits 123 below
            // the previous one.
            gap = (this.keyHeight) / 11;
            this.keyHeight = this.keyHeight - (int) ((gap / 1.3));

        getKeyHeight();
        getVerticalGap();
        setKeyHeight(this.keyHeight);
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Keys must be listed row by row with rising y. Keys at y 0 stay put. When a key's original y
     * exceeds the last one seen, a new row starts and yOffset moves down by key height plus gap;
     * every key in that row gets that y. yOffset is a field not reset here, so rows stack from its
     * current value.
     */
    @Override
    public void setKeyHeight(int keyHeight) {

        int lastKeyY = 0;
        for (Key k : super.getKeys()) {
            k.height = keyHeight;

            if (k.y != 0) {
                if (k.y - lastKeyY > 0) {
                    Log.d("main", "k.y: " + k.y);
                    lastKeyY = k.y;
                    yOffset += this.keyHeight + gap;
                }

                k.y = yOffset;
            }
        }
        super.setKeyHeight(keyHeight);
    }
}
