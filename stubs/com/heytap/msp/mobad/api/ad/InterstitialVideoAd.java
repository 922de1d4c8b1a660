/*
 * Stand-in for the OPPO ad SDK's InterstitialVideoAd (an ad service no registry serves): a shown
 * video plays out on the main looper, then closes.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends StandInAd {
    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Context context, String posId, IInterstitialVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void showAd() {
        play(listener::onAdShow, listener::onVideoPlayComplete, listener::onAdClose);
    }

    @Override
    void onFill() {
        listener.onAdReady();
    }

    @Override
    void onFail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
