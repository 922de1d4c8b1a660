/*
 * Stand-in for the MARSDK framework's MARPlatform, which no registry serves: custom statistics
 * events are logged instead of sent.
 */
package com.torlavio.sdk.platform;

import android.util.Log;

import com.torlavio.sdk.SDKParams;

public class MARPlatform {
    private static final MARPlatform instance = new MARPlatform();

    public static MARPlatform getInstance() {
        return instance;
    }

    public void UmCustomEvent(String eventId, SDKParams params) {
        Log.d("MARSDK", "UmCustomEvent " + eventId + " " + params);
    }
}
