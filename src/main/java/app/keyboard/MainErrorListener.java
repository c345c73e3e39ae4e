package app.keyboard;

import com.android.volley.Response;
import com.zalvetro.twicekeyboard.MainActivity;

/**
 * Volley error listener; it keeps no reference to the activity it is given.
 */
public class MainErrorListener implements Response.ErrorListener {
	public MainErrorListener(MainActivity activity) {
	}
}
