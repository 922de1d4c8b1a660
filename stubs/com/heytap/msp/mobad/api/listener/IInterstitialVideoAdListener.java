/*
 * Stand-in for the OPPO ad SDK's IInterstitialVideoAdListener (an ad service no registry serves).
 */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdReady();
    void onAdFailed(String msg);
    void onAdFailed(int code, String msg);
    void onAdShow();
    void onAdClick();
    void onVideoPlayComplete();
    void onAdClose();
}
