/*
 * Loads the splash ad as soon as the activity is created and finishes on either a failure or a
 * dismissal, so the caller always gets its result back. The app's label becomes the splash title.
 * The ad object is kept in a field so onDestroy can release it.
 */
package com.torlavio.sdk.gg.oppo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

/**
 * Shows the splash ad for AdCtrl's splash id, then finishes with RESULT_OK and the intent it was
 * started with, so the game's onActivityResult(1001, ...) runs. The manifest makes it landscape.
 */
public class SplashLandAdActivity extends Activity {
    private static final String TAG = "MARSDK-OppoAd";
    private SplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Failure and dismissal both end in finishSplash, so the game resumes whether or not an ad
        // was shown; onAdShow only logs.
        ISplashAdListener splashAdListener = new ISplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e(TAG, "splash onAdFailed. code:" + code + " msg:" + msg);
                finishSplash();
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "splash onAdDismissed");
                finishSplash();
            }
        };

        // loadLabel falls back to the package name when the application has no label.
        String title = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // The splash id is read from AdCtrl, so its parameters must have been parsed before this
        // activity starts.
        splashAd = new SplashAd(this, AdCtrl.Inst().getSplashId(), splashAdListener, new SplashAdParams(title));
        splashAd.loadAd();
    }

    private void finishSplash() {
        // Returning the starting intent keeps any extras the caller put into it.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // The ad is released before the activity's own teardown.
        splashAd.destroyAd();
        super.onDestroy();
    }
}
