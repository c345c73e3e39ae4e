package app.keyboard;

import android.graphics.drawable.GradientDrawable;

import app.keyboard.ui.DialogHelper.DialogCallback;

import com.zalvetro.twicekeyboard.KeypadSettingActivity;

/**
 * Colour picker callback of the settings screen. The flag picks the colour set: true for the key
 * colours (accentColors, "textcolor", swatch view), false for the preview colours (darkThemeColors,
 * "previewtextcolor", swatch view2). The list is saved joined by commas, as SimpleIME reads it.
 */
public class KeypadSettingCallback implements DialogCallback {

  public final KeypadSettingActivity activity;
  public final boolean enabled;

  public KeypadSettingCallback(KeypadSettingActivity activity, boolean enabled) {
    this.activity = activity;
    this.enabled = enabled;
  }

  @Override
  public void onColorSelected(int color) {
    String[] colors = enabled ? KeyboardUtils.accentColors : KeyboardUtils.darkThemeColors;
    colors[KeyboardUtils.keyboardType] = String.format("#%08X", color);
    StringBuilder joined = new StringBuilder();
    for (String c : colors) {
      joined.append(c).append(",");
    }
    activity.editor.putString(enabled ? "textcolor" : "previewtextcolor", joined.toString());
    activity.editor.commit();
    ((GradientDrawable) (enabled ? activity.view : activity.view2).getBackground()).setColor(color);
  }
}
