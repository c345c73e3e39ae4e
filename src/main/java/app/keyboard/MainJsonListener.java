package app.keyboard;

import com.android.volley.Response;
import com.zalvetro.twicekeyboard.MainActivity;

import org.json.JSONObject;

/**
 * Volley JSON response listener that only keeps a reference to the main activity.
 */
public class MainJsonListener implements Response.Listener<JSONObject> {
	public final MainActivity activity;

	public MainJsonListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
}
