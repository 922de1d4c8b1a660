/*
 * Stand-in for the OPPO ad SDK's RewardVideoAd (an ad service no registry serves): a shown video
 * plays out on the main looper to its reward, then closes.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

public class RewardVideoAd extends StandInAd {
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void showAd() {
        play(listener::onAdShow, listener::onVideoPlayComplete, listener::onReward, listener::onAdClose);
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
