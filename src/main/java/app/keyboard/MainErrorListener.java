/*
 * Receives failed Volley requests and logs each error, with its stack trace, at error level under
 * the MainErrorListener tag.
 */
package app.keyboard;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvetro.twicekeyboard.MainActivity;

public class MainErrorListener implements Response.ErrorListener {
	public MainErrorListener(MainActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("MainErrorListener", "request failed", error);
	}
}
