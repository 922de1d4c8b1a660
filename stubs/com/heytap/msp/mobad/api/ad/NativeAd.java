/*
 * Stand-in for the OPPO ad SDK's NativeAd (an ad service no registry serves): a fill is one ad item
 * made from the position id, whose files are local URLs of the app's own launcher icon.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

public class NativeAd extends StandInAd {
    /** The one kind of creative the stand-in makes: an image with text. */
    static final int CREATIVE_IMAGE_TEXT = 1;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    @Override
    void onFill() {
        final INativeAdFile file = () -> "android.resource://" + context.getPackageName() + "/mipmap/ic_launcher";
        listener.onAdSuccess(Collections.singletonList(new INativeAdData() {
            public String getTitle() { return "Ad " + posId; }
            public String getDesc() { return "About ad " + posId; }
            public List<INativeAdFile> getIconFiles() { return Collections.singletonList(file); }
            public List<INativeAdFile> getImgFiles() { return Collections.singletonList(file); }
            public INativeAdFile getLogoFile() { return file; }
            public int getCreativeType() { return CREATIVE_IMAGE_TEXT; }
            public boolean isAdValid() { return !destroyed; }
            public void onAdShow(View view) { Log.d(TAG, "impression " + posId); }
            public void onAdClick(View view) { Log.d(TAG, "click " + posId); }
        }));
    }

    @Override
    void onFail(int code, String msg) {
        listener.onAdFailed(new NativeAdError(code, msg));
    }
}
