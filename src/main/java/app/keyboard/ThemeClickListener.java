/*
 * Handles taps in the theme screen's popup list. Every row opens the keypad settings screen with
 * backflg false, then dismisses the popup.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zalvetro.twicekeyboard.KeypadSettingActivity;
import com.zalvetro.twicekeyboard.ThemeActivity;

public class ThemeClickListener implements AdapterView.OnItemClickListener {
	public final ThemeActivity activity;
	public ThemeClickListener(ThemeActivity activity, PopupWindow popup) {
		this.activity=activity;
		this.popup=popup;
	}

	public final PopupWindow popup;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.getApplicationContext(), KeypadSettingActivity.class);
		intent.putExtra("backflg", false);
		activity.startActivity(intent);
		popup.dismiss();
	}
}
