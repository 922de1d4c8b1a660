/*
 * Stand-in for the OPPO ad SDK's ISplashAdListener (an ad service no registry serves).
 */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();
    void onAdFailed(int code, String msg);
    void onAdDismissed();
}
