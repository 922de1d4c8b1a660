/*
 * Stand-in for the OPPO ad SDK's IRewardVideoAdListener (an ad service no registry serves).
 */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdReady();
    void onAdFailed(int code, String msg);
    void onAdShow();
    void onVideoPlayComplete();
    void onReward();
    void onAdClose();
}
