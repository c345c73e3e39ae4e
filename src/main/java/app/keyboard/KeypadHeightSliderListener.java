/*
 * Turns the portrait height slider's position into a keyboard height in pixels. It stores the
 * height and the position in KeyboardUtils and commits both to the settings activity's preferences
 * synchronously.
 */
package app.keyboard;

import com.rey.material.widget.Slider;
import com.zalvetro.twicekeyboard.KeypadSettingActivity;

public class KeypadHeightSliderListener implements Slider.OnPositionChangeListener {

  public final KeypadSettingActivity activity;

  public KeypadHeightSliderListener(KeypadSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int progress) {
    // Example with screenHeight 1920 and density 3: position 0 gives (1920 minus 420) / 2.5 = 600;
    // 2 gives 870; 3 gives 1080; 4 gives 1200. Position 1 and any other value use the activity's
    // portraitKeyHeight.
    switch (progress) {
      case (0):
        KeyboardUtils.keyboardHeight = (int) ((activity.screenHeight - KeyboardUtils
            .dpToPx(activity.getApplicationContext(), 140)) / 2.5);
        break;
      case (1):
        KeyboardUtils.keyboardHeight = activity.portraitKeyHeight;
        break;
      case (2):
        KeyboardUtils.keyboardHeight =
            activity.screenHeight - KeyboardUtils.dpToPx(activity.getApplicationContext(), 350);
        break;
      case (3):
        KeyboardUtils.keyboardHeight =
            activity.screenHeight - KeyboardUtils.dpToPx(activity.getApplicationContext(), 280);
        break;
      case (4):
        KeyboardUtils.keyboardHeight =
            activity.screenHeight - KeyboardUtils.dpToPx(activity.getApplicationContext(), 240);
        break;
      default:
        KeyboardUtils.keyboardHeight = activity.portraitKeyHeight;
    }

    KeyboardUtils.progressDefault = progress;

    // save keyboardHeight and progressDefault to Preferences
    activity.editor.putInt("keyboardHeight", KeyboardUtils.keyboardHeight);
    activity.editor.putInt("progressDefault", progress);
    activity.editor.commit();
  }

}
