/*
 * Shows an OPPO native template ad as a full-screen overlay on the current activity. doInit
 * inflates the overlay layout and adds it, hidden, to the activity content. Each doLoad destroys
 * the previous NativeTempletAd and requests a new one; on success it swaps the rendered ad view
 * into the overlay's container. doShow counts the impression at once and makes the overlay
 * visible, and closing goes through hide, which hides it again.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.utils.StatusLan;

import java.util.List;

public class IntersAd extends AdInst {
    private NativeTempletAd interAd;
    private View nativeTemplateView;
    private ViewGroup oppo_inter_tmpl_container;
    private INativeTempletAdView iNativeTempletAdView;

    public IntersAd(String[] idList, String type) {
        super(idList, type);

        // Raises the reload threshold from the base default of 0, so a brief open and close reuses
        // the loaded ad.
        recordShowTimeSpace = 500;
    }

    @Override
    protected void doInit() {
        super.doInit();
        // Detaches an overlay from an earlier doInit so two never stack in the content view.
        if (null != nativeTemplateView && null != nativeTemplateView.getParent()) {
            ((ViewGroup) nativeTemplateView.getParent()).removeView(nativeTemplateView);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater =  LayoutInflater.from(MARSDK.getInstance().getContext());
        //inflate stub为实际的布局地址
        nativeTemplateView = inflater.inflate(
                MARSDK.getInstance().getContext().getResources().getIdentifier("activity_inters_temp", "layout",MARSDK.getInstance().getContext().getPackageName()),
                null);
        // addContentView needs the MARSDK context to be an Activity. The overlay starts GONE and
        // is clickable, so touches on it do not reach the views beneath.
        MARSDK.getInstance().getContext().addContentView(nativeTemplateView, layoutParams);
        nativeTemplateView.setVisibility(View.GONE);
        nativeTemplateView.setClickable(true);
        //render 模板广告该布局
        oppo_inter_tmpl_container = nativeTemplateView.findViewById(MARSDK.getInstance().getContext().getResources().getIdentifier("oppo_template_content", "id",MARSDK.getInstance().getContext().getPackageName()));
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        INativeTempletAdListener nativeTempletAdListener = new INativeTempletAdListener() {
            @Override
            public void onAdSuccess(List<INativeTempletAdView> iNativeTempletAdViewList) {
                Log.d(TAG, "inters ad onAdReady");
                if (iNativeTempletAdViewList == null || iNativeTempletAdViewList.size() <= 0) {
                    return;
                }

                // Marks the slot loaded before the view is attached; a pending show runs doShow at
                // this point.
                onLoad(true);

                //释放已有广告资源
                if (null != iNativeTempletAdView) {
                    // The previous ad view is destroyed before its replacement is added, so only
                    // one template ad is held.
                    iNativeTempletAdView.destroy();
                }

                if (oppo_inter_tmpl_container.getVisibility() != View.VISIBLE){
                    oppo_inter_tmpl_container.setVisibility(View.VISIBLE);
                }

                if (oppo_inter_tmpl_container.getChildCount() > 0) {
                    oppo_inter_tmpl_container.removeAllViews();
                }

                // Only the first ad of the list is used; render runs after the view is in the
                // container.
                iNativeTempletAdView = iNativeTempletAdViewList.get(0);
                View adView = iNativeTempletAdView.getAdView();
                if (null != adView) {
                    oppo_inter_tmpl_container.addView(adView);
                    iNativeTempletAdView.render();
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.e(TAG, "inters ad onAdFailed.code:" + nativeAdError.getCode() + " msg:" + nativeAdError.getMsg());
                onLoad(false);
            }

            @Override
            public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inters ad onAdClick");
            }

            @Override
            public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inters ad onAdShow");
            }

            @Override
            public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inters ad closed");
                // Closing from the ad itself goes through hide, so beShow, reload bookkeeping and
                // the listener update as they do for a hide called from code.
                hide();
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inter onRenderSuccess");
            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inter onRenderFailed. code:" + nativeAdError.getCode() + " msg:" + nativeAdError.getMsg());
                // Render failure clears the impression and sets UNLOAD so that a later tick
                // reloads. A shown overlay, now empty, is closed.
                onShow(false);
                hide();
            }
        };

        if (null != interAd) {
            // Releases the previous request's ad object before a new one is created for adId.
            interAd.destroyAd();
        }

        interAd = new NativeTempletAd(MARSDK.getInstance().getContext(), adId, null, nativeTempletAdListener);
        interAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // The impression is recorded when the overlay is shown, not when the network reports
        // onAdShow.
        onShow(true);
        if (nativeTemplateView != null) {
            nativeTemplateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doHide() {
        // onHide runs first, so beShow is cleared and AdCtrl's listener can restore a parked
        // banner before the result is reported.
        onHide();

        MARSDK.getInstance().onResult(101, "0");

        StatusLan.hideStatusLan(MARSDK.getInstance().getContext());

        if (nativeTemplateView != null) {
            nativeTemplateView.setVisibility(View.GONE);
        }
    }
}
