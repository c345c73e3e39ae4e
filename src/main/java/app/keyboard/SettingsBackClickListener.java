/*
 * Makes an on-screen back control of the settings screen behave the same as the system back
 * action, by calling the activity's onBackPressed.
 */
package app.keyboard;

import android.view.View;

import com.zalvetro.twicekeyboard.KeypadSettingActivity;

public class SettingsBackClickListener implements View.OnClickListener {

  public final KeypadSettingActivity activity;

  public SettingsBackClickListener(KeypadSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
