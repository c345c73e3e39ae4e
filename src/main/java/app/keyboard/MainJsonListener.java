/*
 * Receives successful Volley JSON responses and writes the whole response text to the debug log
 * under the MainJsonListener tag.
 */
package app.keyboard;

import android.util.Log;

import com.android.volley.Response;
import com.zalvetro.twicekeyboard.MainActivity;

import org.json.JSONObject;

public class MainJsonListener implements Response.Listener<JSONObject> {
	public final MainActivity activity;

	public MainJsonListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.d("MainJsonListener", response.toString());
	}
}
