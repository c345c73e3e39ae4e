package com.zalvetro.twicekeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.keyboard.KeyboardUtils;
import app.typeface.TypefaceCache;

import java.util.List;

/**
 * The keyboard's key area. It draws the keys itself, labels in the theme's key colour and the
 * chosen font, and shows its own key preview; the framework preview stays off.
 */
public class MyKeyboardView extends KeyboardView {

    /**
     * The keys of the keyboard shown, set with the keyboard.
     */
    public List<Keyboard.Key> keys;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public GradientDrawable keyShape = new GradientDrawable();
    public TextView previewText;
    public PopupWindow preview;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework preview is off; showKeyPreview shows this view's own popup instead.
        setPreviewEnabled(false);
        paint.setTextAlign(Paint.Align.CENTER);
        keyShape.setCornerRadius(KeyboardUtils.dpToPx(context, 6));
        previewText = new TextView(context);
        previewText.setGravity(Gravity.CENTER);
        GradientDrawable previewShape = new GradientDrawable();
        previewShape.setColor(Color.parseColor("#78909C"));
        previewShape.setCornerRadius(KeyboardUtils.dpToPx(context, 6));
        previewText.setBackground(previewShape);
        preview = new PopupWindow(previewText);
        // Not touchable, so touches pass through the preview to the keys below it.
        preview.setTouchable(false);
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        // The keys are cached here. Until a keyboard is set, onDraw draws nothing and
        // resetPressedKeys skips the keys.
        keys = keyboard.getKeys();
    }

    /**
     * Index 0 of KeyboardUtils.fontFiles is "Default", the platform face; the others are assets.
     */
    public Typeface keyTypeface() {
        if (KeyboardUtils.fontStyle == 0) {
            return Typeface.DEFAULT;
        }
        return TypefaceCache.loadTypeface(getContext(), "asset:" + KeyboardUtils.fontFiles[KeyboardUtils.fontStyle], Typeface.NORMAL);
    }

    /**
     * Shows the key's label in a popup above the key, in the theme's preview colour. The popup
     * needs the view's window, so nothing is shown before the view is on screen.
     */
    public void showKeyPreview(Keyboard.Key key) {
        previewText.setText(key.label);
        // The preview uses darkThemeColors and the keys use accentColors; keyboardType must index
        // both.
        previewText.setTextColor(Color.parseColor(KeyboardUtils.darkThemeColors[KeyboardUtils.keyboardType]));
        // Text size is 60% of the key height in pixels; a 120 px key gives 72 px.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, key.height * 0.6f);
        previewText.setTypeface(keyTypeface());
        // Text and style are set even without a window, so a later showing starts from them.
        if (getWindowToken() == null) {
            return;
        }
        int[] at = new int[2];
        getLocationInWindow(at);
        // The preview is 1.5 times the key. A 100x120 key gives 150x180, shifted 25 px left to
        // centre it, with its bottom on the key's top edge.
        int width = key.width * 3 / 2;
        int height = key.height * 3 / 2;
        // showAtLocation does nothing while the popup is already showing, so it is dismissed first
        // to move it.
        preview.dismiss();
        preview.setWidth(width);
        preview.setHeight(height);
        preview.showAtLocation(this, Gravity.NO_GRAVITY, at[0] + getPaddingLeft() + key.x + (key.width - width) / 2,
                at[1] + getPaddingTop() + key.y - height);
    }

    /**
     * Clears the pressed state of every key and hides the preview.
     */
    public void resetPressedKeys() {
        if (keys != null) {
            for (Keyboard.Key key : keys) {
                key.pressed = false;
            }
        }
        // The preview is dismissed even when no keyboard has been set.
        preview.dismiss();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so only this drawing appears; nothing is drawn before
        // setKeyboard.
        if (keys == null) {
            return;
        }
        paint.setColor(Color.parseColor(KeyboardUtils.accentColors[KeyboardUtils.keyboardType]));
        paint.setTypeface(keyTypeface());
        // Each key is inset by 2 dp on every side, so neighbouring keys stand 4 dp apart.
        int gap = KeyboardUtils.dpToPx(getContext(), 2);
        for (Keyboard.Key key : keys) {
            int x = getPaddingLeft() + key.x;
            int y = getPaddingTop() + key.y;
            // Pressed keys are about 40% white (0x66) and others about 20% (0x33).
            keyShape.setColor(key.pressed ? 0x66FFFFFF : 0x33FFFFFF);
            keyShape.setBounds(x + gap, y + gap, x + key.width - gap, y + key.height - gap);
            keyShape.draw(canvas);
            Drawable icon = key.icon;
            if (icon != null) {
                // The icon keeps its proportions and fills at most 70% of the key.
                float scale = Math.min(key.width * 0.7f / icon.getIntrinsicWidth(), key.height * 0.7f / icon.getIntrinsicHeight());
                // For example, a 100x120 key with a 48x48 icon gives scale min(70/48, 84/48), so
                // the icon is drawn at 70x70.
                int w = (int) (icon.getIntrinsicWidth() * scale);
                int h = (int) (icon.getIntrinsicHeight() * scale);
                icon.setBounds(x + (key.width - w) / 2, y + (key.height - h) / 2, x + (key.width + w) / 2, y + (key.height + h) / 2);
                icon.draw(canvas);
            } else if (key.label != null) {
                // A single character takes 45% of the key height, and longer labels 30%; a 120 px
                // key gives 54 px or 36 px.
                paint.setTextSize(key.height * (key.label.length() > 1 ? 0.3f : 0.45f));
                // Because ascent is negative, this baseline centres the text vertically. For
                // example, height 120, ascent -40 and descent 10 put the baseline at y + 65.
                canvas.drawText(key.label.toString(), x + key.width / 2f, y + (key.height - paint.ascent() - paint.descent()) / 2f, paint);
            }
        }
    }
}
