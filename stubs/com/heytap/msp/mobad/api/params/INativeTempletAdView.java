/*
 * Stand-in for the OPPO ad SDK's INativeTempletAdView (an ad service no registry serves).
 */
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();
    void render();
    void destroy();
}
