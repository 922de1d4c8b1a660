/*
 * Stand-in for the OPPO ad SDK's BannerAd (an ad service no registry serves): a fill is the
 * banner's view, the ad's text and a close control that reports onAdClose.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends StandInAd {
    private final IBannerAdListener listener;
    private View adView;

    public BannerAd(Context context, String posId, IBannerAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    /** The banner's view, once loaded. */
    public View getAdView() {
        return adView;
    }

    @Override
    void onFill() {
        adView = adView("Banner ad " + posId, null, listener::onAdClose);
        listener.onAdReady();
    }

    @Override
    void onFail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
