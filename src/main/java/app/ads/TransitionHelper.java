package app.ads;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * Starts screens with a scene transition and shows the banner slot.
 */
public class TransitionHelper {

    /**
     * The options bundle plays a scene transition, which needs API 21, the level
     * DeviceUtil.supportsTransitions tests.
     */
    public static void launch(Intent intent, Activity activity) {
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    // The banner is the stand-in AdView, hidden in the layouts until this shows it.
    public static void loadBannerAd(Activity activity, AdView adView) {
        adView.setVisibility(View.VISIBLE);
    }
}
