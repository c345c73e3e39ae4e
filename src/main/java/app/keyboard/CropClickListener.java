/*
 * Handles taps in a popup list on the crop screen. The first row starts the keypad settings screen
 * with backflg false and then closes the popup.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zalvetro.twicekeyboard.CropActivity;
import com.zalvetro.twicekeyboard.KeypadSettingActivity;

public class CropClickListener implements AdapterView.OnItemClickListener {
	public final CropActivity activity;

	public CropClickListener(CropActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public final PopupWindow popup;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows other than position 0 are ignored, so the popup stays visible after those taps.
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
