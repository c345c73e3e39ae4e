/*
 * Handles taps in the language screen's popup list. Any row opens the keypad settings screen with
 * backflg false and then dismisses the popup.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zalvetro.twicekeyboard.KeypadSettingActivity;
import com.zalvetro.twicekeyboard.LangActivity;

public class LangClickListener implements AdapterView.OnItemClickListener {
	public final LangActivity activity;

	public LangClickListener(LangActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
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
