/*
 * Wraps an OPPO interstitial video ad in the AdInst slot. doLoad replaces the InterstitialVideoAd
 * and requests it; the network's callbacks drive onLoad, onShow and hide; and doShow plays the
 * loaded video. The reload threshold stays at the base value of 0, so any show with measurable
 * time reloads after close.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.util.Log;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.torlavio.sdk.MARSDK;

public class IntersVideoAd extends AdInst {

    private InterstitialVideoAd mInterstitialVideoAd;

    public IntersVideoAd(String[] idList, String type) {
        super(idList, type);
    }

    @Override
    protected void doInit() {
        super.doInit();

    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        //释放上一个广告对象资源，再创建新的广告对象
        if (null != mInterstitialVideoAd) {
            mInterstitialVideoAd.destroyAd();
        }

        IInterstitialVideoAdListener iInterstitialVideoAdListener = new IInterstitialVideoAdListener() {
            @Override
            public void onAdReady() {
                //广告准备完毕
                Log.d(TAG, "IntersVideoAd onAdReady");
                onLoad(true);
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "IntersVideoAd onAdClose");
                //窗口被关闭,收到该消息之后不能再使用次mInterstitialVideoAd实例退出页面前destroyAd
                hide();
            }

            @Override
            public void onAdFailed(String msg) {
                Log.e(TAG, "IntersVideoAd load error msg：" + msg);
                // Both onAdFailed overloads return the slot to UNLOAD, so a later tick retries
                // with the next id.
                onLoad(false);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e(TAG, "IntersVideoAd load error msg：" + msg + " ,code:" + code);
                onLoad(false);
            }

            @Override
            public void onAdShow() {
                //窗口展现成功
                Log.d(TAG, "IntersVideoAd onAdShow");
                // The impression counts only when the network reports the video shown, unlike
                // IntersAd, which counts it in doShow.
                onShow(true);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoPlayComplete() {
                Log.d(TAG, "IntersVideoAd onVideoPlayComplete");
            }
        };

        mInterstitialVideoAd = new InterstitialVideoAd(MARSDK.getInstance().getContext(), adId, iInterstitialVideoAdListener);
        mInterstitialVideoAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Reached only once the slot is LOADED, so mInterstitialVideoAd holds the ad created by
        // the last doLoad.
        mInterstitialVideoAd.showAd();
    }

    @Override
    protected void doHide() {
        onHide();

        // Sends the same result as IntersAd on close, after onHide has cleared beShow.
        MARSDK.getInstance().onResult(101, "0");
    }
}
