/*
 * Turns the landscape height slider's position into a pixel height derived from the activity's
 * screen width fields. It stores the height and the position in KeyboardUtils and commits both to
 * preferences synchronously.
 */
package app.keyboard;

import com.rey.material.widget.Slider;
import com.zalvetro.twicekeyboard.KeypadSettingActivity;

public class KeypadLandHeightSliderListener implements Slider.OnPositionChangeListener {

  public final KeypadSettingActivity activity;

  public KeypadLandHeightSliderListener(KeypadSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue,
      int progress) {
    // Example with halfScreenWidth 540, screenWidth 1080 and density 3: position 0 gives 540 minus
    // 60 = 480. Position 1 gives 540 minus 45 = 495, since progress is 1 there. Position 2 gives
    // 540, 3 gives 675 and 4 gives 735. Any other value uses halfScreenWidth.
    switch (progress) {
      case (0):
        KeyboardUtils.landKeyboardHeight = activity.halfScreenWidth
            - KeyboardUtils.dpToPx(activity.getApplicationContext(), 20) * (1);
        break;
      case (1):
        KeyboardUtils.landKeyboardHeight = activity.halfScreenWidth
            - KeyboardUtils.dpToPx(activity.getApplicationContext(), 15) * (progress);
        break;
      case (2):
        KeyboardUtils.landKeyboardHeight = activity.halfScreenWidth;
        break;
      case (3):
        KeyboardUtils.landKeyboardHeight =
            activity.screenWidth - KeyboardUtils.dpToPx(activity.getApplicationContext(), 135);
        break;
      case (4):
        KeyboardUtils.landKeyboardHeight =
            activity.screenWidth - KeyboardUtils.dpToPx(activity.getApplicationContext(), 115);
        break;
      default:
        KeyboardUtils.landKeyboardHeight = activity.halfScreenWidth;
    }

    KeyboardUtils.progressDefaultLand = progress;

    // save progressDefaultLand and landKeyboardHeight to Preferences
    activity.editor.putInt("keyboardHeightLand", KeyboardUtils.landKeyboardHeight);
    activity.editor.putInt("progressDefaultLand", progress);
    activity.editor.commit();
  }
}
