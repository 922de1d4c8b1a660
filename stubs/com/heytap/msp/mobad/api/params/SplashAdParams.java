/*
 * Stand-in for the OPPO ad SDK's SplashAdParams (an ad service no registry serves): the app's
 * title, shown under the splash.
 */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    public final String title;

    public SplashAdParams(String title) {
        this.title = title;
    }
}
