package app.keyboard;

import app.keyboard.ui.DialogHelper.DialogCallback;

import com.zalvetro.twicekeyboard.KeypadSettingActivity;

/**
 * Dialog callback that only keeps the settings activity and a flag given at construction.
 */
public class KeypadSettingCallback implements DialogCallback {

  public final KeypadSettingActivity activity;
  public final boolean enabled;

  public KeypadSettingCallback(KeypadSettingActivity activity, boolean enabled) {
    this.activity = activity;
    this.enabled = enabled;
  }
}
