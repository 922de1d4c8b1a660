/*
 * Reward video. doLoad builds a fresh SDK video object whose listener turns ready, failure,
 * impression, reward and close into onLoad, onShow and hide. doShow clears the reward flag and
 * starts playback, and doHide reports the outcome. The rewarded flag is the state carried from the
 * reward callback to the close report.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.util.Log;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.torlavio.sdk.MARSDK;

/**
 * Full-screen reward video. Impression and close both come from SDK callbacks; on close the game
 * is told 100 with "1" when the video reached its reward, else "0".
 */
public class VideoAd extends AdInst {

    private RewardVideoAd mRewardVideoAd;
    /**
     * Reset on every show and set only by onReward. If the video plays to its reward and then
     * closes, the game hears 100 "1"; if the player closes it before onReward, the game hears 100
     * "0".
     */
    private boolean rewarded = false;

    /**
     * recordShowTimeSpace stays 0, so any display time leads to a reload after close.
     */
    public VideoAd(String[] idList, String type) {
        super(idList, type);
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        //释放上一个广告对象资源，再创建新的广告对象
        if (null != mRewardVideoAd) {
            mRewardVideoAd.destroyAd();
        }

        IRewardVideoAdListener rewardVideoAdListener = new IRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "VideoAd onAdReady");
                onLoad(true);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e(TAG, "VideoAd load error msg：" + msg + " ,code:" + code);
                onLoad(false);
            }

            @Override
            public void onAdShow() {
                // The show is reported when the SDK says the video appeared, not when doShow asks
                // for it.
                Log.d(TAG, "VideoAd onAdShow");
                onShow(true);
            }

            @Override
            public void onVideoPlayComplete() {
                // Completion alone earns nothing; only onReward sets the flag.
                Log.d(TAG, "VideoAd onVideoPlayComplete");
            }

            @Override
            public void onReward() {
                Log.d(TAG, "VideoAd onReward");
                rewarded = true;
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "VideoAd onAdClose");
                // The close is routed through hide(), so the result is sent from doHide.
                hide();
            }
        };

        mRewardVideoAd = new RewardVideoAd(MARSDK.getInstance().getContext(), adId, rewardVideoAdListener);
        mRewardVideoAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Cleared before showAd, so a reward from an earlier play cannot carry over.
        rewarded = false;
        mRewardVideoAd.showAd();
    }

    @Override
    protected void doHide() {
        // onHide runs before the game is told, so the slot is already closed when the 100 result
        // arrives.
        onHide();

        MARSDK.getInstance().onResult(100, rewarded ? "1" : "0");
    }
}
