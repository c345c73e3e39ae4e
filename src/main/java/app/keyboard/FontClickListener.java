/*
 * Handles taps in a popup list on the font screen. Selecting the first row starts the keypad
 * settings screen with backflg false and dismisses the popup.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zalvetro.twicekeyboard.FontActivity;
import com.zalvetro.twicekeyboard.KeypadSettingActivity;

public class FontClickListener implements AdapterView.OnItemClickListener {
	public final FontActivity activity;

	public FontClickListener(FontActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public final PopupWindow popup;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0 is handled; any other position does nothing and the popup remains open.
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
