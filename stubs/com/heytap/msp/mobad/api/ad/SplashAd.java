/*
 * Stand-in for the OPPO ad SDK's SplashAd (an ad service no registry serves): a fill fills the
 * activity with the ad and the params' title, and is dismissed a few seconds later.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd extends StandInAd {
    private final ISplashAdListener listener;
    private final SplashAdParams params;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        super(activity, posId);
        this.listener = listener;
        this.params = params;
    }

    @Override
    void onFill() {
        LinearLayout view = adView("Splash ad " + posId, null, null);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(text(params.title));
        ((Activity) context).setContentView(view);
        listener.onAdShow();
        later(listener::onAdDismissed, PLAY_TIME);
    }

    @Override
    void onFail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
