/*
 * Handles the two buttons of the main screen's exit dialog. Yes closes the dialog and finishes the
 * activity. No closes the dialog and opens this app's Play Store listing, built from its package
 * name, through a view intent. Clicks from views with any other id do nothing.
 */
package app.keyboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvetro.twicekeyboard.MainActivity;
import com.zalvetro.twicekeyboard.R;

public class MainDialogClickListener implements View.OnClickListener {

	public final MainActivity activity;
	public MainDialogClickListener(MainActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onClick(View v) {
		String url;
		switch (v.getId()) {
		case R.id.cadbtnYes:
			activity.exitDialog.dismiss();
			activity.finish();
			break;
		case R.id.cadbtnNo:
			activity.exitDialog.dismiss();
			url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			activity.startActivity(i);
			break;
		}

	}

}
