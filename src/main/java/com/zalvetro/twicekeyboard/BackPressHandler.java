package com.zalvetro.twicekeyboard;

import android.app.Activity;

/**
 * Back key and back arrow of the start screen: closes the start screen that came to the front last.
 */
public class BackPressHandler {

    public static Activity activity;

    public static void handle() {
        // activity must be set first; handle finishes only that one screen.
        activity.finish();
    }
}
