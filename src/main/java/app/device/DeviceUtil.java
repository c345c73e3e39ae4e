package app.device;

import android.os.Build;

/**
 * Device checks the screens make before showing the ad banner or a screen transition.
 */
public class DeviceUtil {

    /**
     * Always true, so every screen that asks shows the banner.
     */
    public static boolean shouldShowAds() {
        return true;
    }

    // Scene transitions between activities exist from API 21.
    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
