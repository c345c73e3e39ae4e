/*
 * Handles taps in a popup list on the image chooser screen. Tapping the first row opens the keypad
 * settings screen with the backflg extra set to false, then dismisses the popup.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zalvetro.twicekeyboard.ChooseImageActivity;
import com.zalvetro.twicekeyboard.KeypadSettingActivity;

public class ChooseImageClickListener implements AdapterView.OnItemClickListener {
	public final ChooseImageActivity activity;

	public ChooseImageClickListener(ChooseImageActivity activity,
			PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public final PopupWindow popup;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only position 0 does anything; a tap on any other row falls through and leaves the popup
		// open.
		switch (position) {
		case (0):
			Intent intent = new Intent(activity.getApplicationContext(), KeypadSettingActivity.class);
			intent.putExtra("backflg", false);
			activity.startActivity(intent);
			popup.dismiss();
			break;
		}

	}
}
