/*
 * Stand-in for the OPPO ad SDK's MobAdManager (an ad service no registry serves): init is logged,
 * and a test's own call can make every later load answer no fill.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();
    private boolean noFill;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params) {
        Log.d("MobAd", "init appId=" + appId + " debug=" + params.debug);
    }

    /** For tests: while set, every load fails with no fill. */
    public void setNoFill(boolean noFill) {
        this.noFill = noFill;
    }

    public boolean isNoFill() {
        return noFill;
    }
}
