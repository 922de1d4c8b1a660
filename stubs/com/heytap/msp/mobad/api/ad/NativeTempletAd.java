/*
 * Stand-in for the OPPO ad SDK's NativeTempletAd (an ad service no registry serves): a fill is one
 * template view that renders the ad's text and a close control that reports onAdClose.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;

public class NativeTempletAd extends StandInAd {
    private final INativeTempletAdListener listener;

    /** size: the template's size; null takes the template's own. */
    public NativeTempletAd(Context context, String posId, Object size, INativeTempletAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    @Override
    void onFill() {
        listener.onAdSuccess(Collections.singletonList(new INativeTempletAdView() {
            private final LinearLayout view = new LinearLayout(context);

            public View getAdView() {
                return view;
            }

            public void render() {
                view.removeAllViews();
                view.addView(adView("Ad " + posId, () -> listener.onAdClick(this), () -> listener.onAdClose(this)));
                listener.onRenderSuccess(this);
                Log.d(TAG, "impression " + posId);
                listener.onAdShow(this);
            }

            public void destroy() {
                destroyed = true;
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            }
        }));
    }

    @Override
    void onFail(int code, String msg) {
        listener.onAdFailed(new NativeAdError(code, msg));
    }
}
