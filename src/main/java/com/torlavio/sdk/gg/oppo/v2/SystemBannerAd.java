/*
 * Shows a banner ad in its own full-width container added over the activity's content, placed at
 * the top or bottom edge through the container's gravity. doInit creates the hidden container, and
 * doLoad replaces the SDK banner object. doShow moves the loaded banner's view into the container
 * and reports the show. doHide only hides the container and leaves the banner view inside it until
 * the next show.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.torlavio.sdk.MARSDK;

/**
 * Banner ad laid in a container over the activity's content, at the top of the screen for show
 * position 1 and at the bottom for any other.
 */
public class SystemBannerAd extends AdInst {
    private BannerAd mBannerAd;
    private FrameLayout container;
    /**
     * Defaults to 2, which places the banner at the bottom; only 1 means top.
     */
    private int showPos = 2;

    public SystemBannerAd(String[] idList, String type) {
        super(idList, type);
    }

    /** Takes effect on the next display, not on a banner already visible. */
    public void setShowPos(int pos) {
        showPos = pos;
    }

    @Override
    protected void doInit() {
        super.doInit();
        Activity context = MARSDK.getInstance().getContext();
        container = new FrameLayout(context);
        // WRAP_CONTENT height limits the container to the banner's own height, so only that strip
        // covers the game.
        context.addContentView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        //释放上一个广告对象资源，再创建新的广告对象
        if (null != mBannerAd) {
            mBannerAd.destroyAd();
        }

        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "banner onAdReady");
                onLoad(true);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e(TAG, "banner onAdFailed. code:" + code + " msg:" + msg);
                onLoad(false);
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "banner onAdClose");
                // Goes through hide(), so a close while not visible is ignored.
                hide();
            }
        };

        mBannerAd = new BannerAd(MARSDK.getInstance().getContext(), adId, bannerAdListener);
        mBannerAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // A view can have only one parent, so the container is emptied before the ad view is added
        // again; re-adding the same view without this would throw.
        container.removeAllViews();
        container.addView(mBannerAd.getAdView());
        // These are the FrameLayout params set in doInit, so the cast holds; setLayoutParams is
        // needed for the new gravity to take effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.gravity = showPos == 1 ? Gravity.TOP : Gravity.BOTTOM;
        container.setLayoutParams(params);
        container.setVisibility(View.VISIBLE);
        onShow(true);
    }

    @Override
    protected void doHide() {
        onHide();
        // Only the container is hidden; the banner view and the SDK object remain for the next
        // show.
        container.setVisibility(View.GONE);
    }
}
