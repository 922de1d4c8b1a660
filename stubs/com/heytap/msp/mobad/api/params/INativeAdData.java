/*
 * Stand-in for the OPPO ad SDK's INativeAdData (an ad service no registry serves): only the members
 * this plug-in calls.
 */
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    String getTitle();
    String getDesc();
    List<INativeAdFile> getIconFiles();
    List<INativeAdFile> getImgFiles();
    INativeAdFile getLogoFile();
    int getCreativeType();
    boolean isAdValid();
    void onAdShow(View view);
    void onAdClick(View view);
}
