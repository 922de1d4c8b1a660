/*
 * Stand-in for the OPPO ad SDK's INativeAdFile (an ad service no registry serves).
 */
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
