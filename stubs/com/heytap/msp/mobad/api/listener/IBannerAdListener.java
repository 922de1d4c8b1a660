/*
 * Stand-in for the OPPO ad SDK's IBannerAdListener (an ad service no registry serves).
 */
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();
    void onAdFailed(int code, String msg);
    void onAdClose();
}
