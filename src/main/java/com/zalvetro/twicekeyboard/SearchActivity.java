package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardUtils;

/**
 * Search window pinned to the top of the screen. KeyboardUtils.searchOpen is set only
 * while it is showing, and every exit path turns it off again.
 */
public class SearchActivity extends Activity {

	public EditText edtsearch;
	public static Activity currentActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		// Shows the soft keyboard every time this window gains focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		WindowManager.LayoutParams wmlp = getWindow().getAttributes();

		wmlp.gravity = Gravity.TOP;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;

		KeyboardUtils.searchOpen = true;
		// Static handle for other code. It is cleared on back press and when this window is
		// destroyed.
		currentActivity = this;
		edtsearch = (EditText) findViewById(R.id.edtTextForActivitySearch);
		Button donebtn = (Button) findViewById(R.id.btnDoneForActivitySearch);

		donebtn.setOnClickListener(new DoneClickListener());
	}

	@Override
	public void onBackPressed() {
		KeyboardUtils.searchOpen = false;
		currentActivity = null;
		InputMethodManager imgr = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hide the keyboard while the field's window token is still valid, before finish().
		imgr.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
		finish();
		moveTaskToBack(true);
	}

	@Override
	public void onDestroy() {
		KeyboardUtils.searchOpen = false;
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		KeyboardUtils.searchOpen = false;
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);

		// Losing focus to any other window closes the search.
		if (hasFocus == false) {
			finish();
		}
	}

	// when the done button is clicked: close the search and toggle the soft keyboard
	public class DoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			KeyboardUtils.searchOpen = false;
			finish();
			InputMethodManager imgr = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
			imgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
		}
	}

}
