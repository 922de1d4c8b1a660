/*
 * Stand-in for the MARSDK framework's MARGgPlatform, which no registry serves: the ad platform's
 * check of the native banner is logged.
 */
package com.torlavio.sdk.gg;

import android.util.Log;

public class MARGgPlatform {
    private static final MARGgPlatform instance = new MARGgPlatform();

    public static MARGgPlatform getInstance() {
        return instance;
    }

    public void checkBannerNative() {
        Log.d("MARSDK", "checkBannerNative");
    }
}
