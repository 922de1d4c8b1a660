/*
 * Holds the single ad controller for the OPPO ad network. parseParams reads ad position ids and
 * options from SDKParams, init starts MobAdManager with the app id, and initAd builds one AdInst
 * subclass per ad kind, wires them to a shared listener and starts a repeating five-second tick
 * that drives their loading. Calls must come in that order, because initAd reads the id arrays
 * that parseParams fills. The shared listener keeps banner-type ads mutually exclusive and keeps
 * them off screen while an interstitial-type ad is visible. It parks one hidden banner in
 * curTempClosedAd and restores it when the interstitial closes.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.oppo.SplashLandAdActivity;
import com.torlavio.sdk.gg.oppo.SplashPortAdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdCtrl {

    private static final String TAG = "MARSDK-OppoAd";
    /**
     * Eagerly created singleton reached through Inst(); all ad state lives on this one object.
     */
    private static final AdCtrl inst = new AdCtrl();
    public static AdCtrl Inst() {
        return inst;
    }

    private boolean isInit = false;
    private boolean isInitAd = false;
    private String appID;
    private String splashId;
    private boolean splashAutoShow;
    private String splashOrientation;
    private String[] bannerIds;
    private String[] intersIds;
    private String[] videoIds;
    private String videoOrientation;
    private String[] intersVideoIds;
    private String[] nativeIntersIds;
    private String[] nativeBigIds;
    private String[] nativeBannerIds;

    private AdTickCounter tickCounter;
    private List<AdInst> adList;
    private SystemBannerAd bannerAd;
    private IntersAd intersAd;
    private VideoAd videoAd;
    private IntersVideoAd intersVideoAd;
    private NativeIntersAd nativeIntersAd;
    private NativeBigAd nativeBigAd;
    private NativeBannerAd nativeBannerAd;

    /**
     * Banner-type ad that was hidden or refused because an interstitial-type ad was on screen;
     * showBannerTypeAd shows it again and clears it, so at most one such ad is restored.
     */
    private AdInst curTempClosedAd = null;

    /**
     * Ticks every ad each 5000 ms; a timer lives 999999999 ms, about 11.6 days, and onFinish
     * replaces it with a fresh one so ticking carries on.
     */
    class AdTickCounter extends CountDownTimer {
        public AdTickCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            for (AdInst inst : adList) {
                inst.tick();
            }
        }

        @Override
        public void onFinish() {
            tickCounter = new AdTickCounter(999999999, 5000);
            tickCounter.start();
        }
    }

    /**
     * Each ad position key other than splash holds one or more ids separated by ";", e.g. "a;b"
     * becomes ["a","b"], which AdInst cycles through on successive loads; a missing key is read as
     * "". A null params logs and leaves every field unset, so initAd must not follow it.
     */
    public void parseParams(SDKParams params) {
        if (params == null) {
            Log.e(TAG, "SDKParams is null");
            return;
        }

        appID = params.getString("OPPO_AD_APP_ID");
        splashId = params.contains("OPPO_AD_SPLASH_POS_ID") ? params.getString("OPPO_AD_SPLASH_POS_ID") : "";
        splashAutoShow = params.getBoolean("OPPO_AD_SPLASH_AUTO");
        splashOrientation = params.getString("OPPO_AD_SPLASH_ORIENTATION");
        String bannerId = params.contains("OPPO_AD_BANNER_POS_ID") ? params.getString("OPPO_AD_BANNER_POS_ID") : "";
        bannerIds = bannerId.split(";");
        String intersId = params.contains("OPPO_AD_POPUP_POS_ID") ? params.getString("OPPO_AD_POPUP_POS_ID") : "";
        intersIds = intersId.split(";");
        String videoId = params.contains("OPPO_AD_VIDEO_POS_ID") ? params.getString("OPPO_AD_VIDEO_POS_ID") : "";
        videoIds = videoId.split(";");
        videoOrientation = params.getString("OPPO_AD_VIDEO_ORIENTATION");
        String intersVideoId = params.contains("OPPO_AD_INTER_VIDEO_POS_ID") ? params.getString("OPPO_AD_INTER_VIDEO_POS_ID") : "";
        intersVideoIds = intersVideoId.split(";");
        String nativeIntersId = params.contains("OPPO_AD_NATIVE_POS_ID") ? params.getString("OPPO_AD_NATIVE_POS_ID") : "";
        nativeIntersIds = nativeIntersId.split(";");
        String nativeBigId = params.contains("OPPO_AD_BIG_NATIVE_POS_ID") ? params.getString("OPPO_AD_BIG_NATIVE_POS_ID") : "";
        nativeBigIds = nativeBigId.split(";");
        String nativeBannerId = params.contains("OPPO_AD_NATIVE_BANNER_POS_ID") ? params.getString("OPPO_AD_NATIVE_BANNER_POS_ID") : "";
        nativeBannerIds = nativeBannerId.split(";");
    }

    private HashMap<String, Boolean> tempStatus = new HashMap<>();
    private List<AdInst> bannerTypeList = new ArrayList<>();
    private List<AdInst> intersTypeList = new ArrayList<>();

    public void init() {
        // Later calls do nothing, so MobAdManager is initialised once.
        if (isInit) return;

        isInit = true;
        Log.e(TAG, "AdCtrl init");

        tempStatus = new HashMap<>();
        tempStatus.put("bannerAd", false);
        tempStatus.put("nativeBannerAd", false);
        tempStatus.put("nativeBig", false);

        InitParams initParams = new InitParams.Builder()
                    .setDebug(false) //是否开启debug模式，true开启，false关闭，默认false
                    .build();
        // Uses the appID that parseParams stored, so parseParams must run first.
        MobAdManager.getInstance().init(MARSDK.getInstance().getApplication(), appID, initParams);
    }

    public void initAd() {
        // Guarded so the ad objects are built only once; a second run would add duplicates to
        // bannerTypeList and intersTypeList.
        if (isInitAd) return;
        isInitAd = true;

        Log.e(TAG, "--initAd--");
        adList = new ArrayList<>();
        // The category lists decide listener behaviour: inters and nativeInter are
        // interstitial-type, while banner, nativeBig and nativeBanner are banner-type. rewardVideo
        // and intersVideo are in neither list and are left alone by the listener.
        if (intersIds.length > 0) {
            intersAd = new IntersAd(intersIds, "inters");
            adList.add(intersAd);
            intersTypeList.add(intersAd);
        }

        if (bannerIds.length > 0) {
            bannerAd = new SystemBannerAd(bannerIds, "banner");
            adList.add(bannerAd);
            bannerTypeList.add(bannerAd);
        }

        if (videoIds.length > 0) {
            videoAd = new VideoAd(videoIds, "rewardVideo");
            adList.add(videoAd);
        }

        if (intersVideoIds.length > 0) {
            intersVideoAd = new IntersVideoAd(intersVideoIds, "intersVideo");
            adList.add(intersVideoAd);
        }

        if (nativeBigIds.length > 0) {
            nativeBigAd = new NativeBigAd(nativeBigIds, "nativeBig");
            adList.add(nativeBigAd);
            bannerTypeList.add(nativeBigAd);
        }

        if (nativeBannerIds.length > 0) {
            nativeBannerAd = new NativeBannerAd(nativeBannerIds, "nativeBanner");
            adList.add(nativeBannerAd);
            bannerTypeList.add(nativeBannerAd);
        }

        if (nativeIntersIds.length > 0) {
            nativeIntersAd = new NativeIntersAd(nativeIntersIds, "nativeInter");
            adList.add(nativeIntersAd);
            intersTypeList.add(nativeIntersAd);
        }

        // If onShow returns false, AdInst.show stops before setting beShow, so a refused banner
        // stays hidden until showBannerTypeAd shows it.
        AdInst.Listener listener = new AdInst.Listener() {
            @Override
            public boolean onShow(AdInst inst) {
                if (intersTypeList.indexOf(inst) != -1) {
                    // 如果是插屏类，就要把 带关闭的 的 全部关闭
                    hideBannerTypeAd();
                }

                if (bannerTypeList.indexOf(inst) != -1) {
                    // banner广告之间互斥
                    for (AdInst ad : bannerTypeList) {
                        if (ad != inst) ad.hide();
                    }
                    // 判断是否在插屏的上面，在插屏上就不显示
                    for (AdInst ad : intersTypeList) {
                        if (ad.beShow) {
                            curTempClosedAd = inst;
                            return false;
                        }
                    }
                }

                return true;
            }

            @Override
            public void onHide(AdInst inst) {
                // Only interstitial-type ads restore the parked banner; a banner-type ad hiding
                // does nothing here.
                if (intersTypeList.indexOf(inst) != -1) {
                    showBannerTypeAd();
                }
            }
        };

        for (AdInst inst : adList) {
            // The listener must be set before any show or hide, since AdInst calls it without a
            // null check.
            inst.init();
            inst.setListener(listener);
        }

        // Ticks call load on unloaded ads, so loading starts only after every ad has its listener.
        tickCounter = new AdTickCounter(999999999, 5000);
        tickCounter.start();
    }

    /**
     * Hides the visible banner-type ad and remembers it for showBannerTypeAd. When several
     * banner-type ads are visible, only the last one hidden is remembered. bannerAd is checked
     * last, so it wins.
     */
    public void hideBannerTypeAd() {
        if (nativeBigAd != null && nativeBigAd.beShow) {
            nativeBigAd.hide();
            curTempClosedAd = nativeBigAd;
        }

        if (nativeBannerAd != null && nativeBannerAd.beShow) {
            nativeBannerAd.hide();
            curTempClosedAd = nativeBannerAd;
        }

        if (bannerAd != null && bannerAd.beShow) {
            bannerAd.hide();
            curTempClosedAd = bannerAd;
        }
    }

    /** Shows the remembered banner-type ad again, once. */
    public void showBannerTypeAd() {
        if (curTempClosedAd != null) {
            curTempClosedAd.show();
            curTempClosedAd = null;
        }
    }

    public String getSplashId() {
        return splashId;
    }

    public boolean isSplashAutoShow() {
        return splashAutoShow;
    }

    /**
     * True only when the interstitial's current ad has finished loading.
     */
    public boolean getIntersFlag() {
        return intersAd != null && intersAd.getFlag();
    }

    public void showInters() {
        if (getIntersFlag()) {
            intersAd.show();
        } else {
            // Not loaded: nothing is shown, and result 101 with "0" is reported to MARSDK instead.
            MARSDK.getInstance().onResult(101, "0");
        }
    }

    public void showBanner(int pos) {
        if (bannerAd != null) {
            // The position is set before show so it is in place when the banner displays; the
            // listener may still refuse the show while an interstitial-type ad is visible.
            bannerAd.setShowPos(pos);
            bannerAd.show();
        }
    }

    public void hideBanner() {
        if (bannerAd != null) {
            bannerAd.hide();
        }
    }

    public boolean getRewardVideoFlag() {
        return videoAd != null && videoAd.getFlag();
    }

    public void showRewardVideo() {
        if (getRewardVideoFlag()) {
            videoAd.show();
        } else {
            // Same fallback as showInters, but with result code 100.
            MARSDK.getInstance().onResult(100, "0");
        }
    }

    public boolean getIntersVideoFlag() {
        return intersVideoAd != null && intersVideoAd.getFlag();
    }

    public void showIntersVideo() {
        if (getIntersVideoFlag()) {
            intersVideoAd.show();
        } else {
            MARSDK.getInstance().onResult(101, "0");
        }
    }

    
    /**
     * True as soon as the nativeBig object exists, whatever its load state; the other flags also
     * require a finished load.
     */
    public boolean getNativeBigFlag() {
        return nativeBigAd != null;
    }

    public void hideNativeBig() {
        if (nativeBigAd != null) {
            nativeBigAd.hide();
        }
    }

    public void showNativeBig() {
        if (nativeBigAd != null) {
            nativeBigAd.show();
        }
    }

    public void showNativeBanner() {
        if (nativeBannerAd != null) {
            nativeBannerAd.show();
        }
    }

    public void hideNativeBanner() {
        if (nativeBannerAd != null) {
            nativeBannerAd.hide();
        }
    }

    public boolean getNativeIntersFlag() {
        return nativeIntersAd != null && nativeIntersAd.getFlag();
    }

    public void showNativeInters() {
        // Unlike showInters, nothing is reported when the ad is not loaded.
        if (getNativeIntersFlag()) {
            nativeIntersAd.show();
        }
    }
    /** 显示splash广告 */
    public void showSplashAd(Activity context) {
        // 加载开屏广告
        if (TextUtils.isEmpty(splashId)) {
            // A null or empty splash id skips the splash entirely.
            Log.d(TAG, "showPlashAd failed. splashCodeID is empty");
            return ;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("gamestart", true);
        // Only "landscape", in any letter case, picks the landscape activity; any other value,
        // null included, uses portrait. Both start with request code 1001 and a "gamestart" flag
        // of true.
        if ("landscape".equalsIgnoreCase(splashOrientation)) {
            Intent intent = new Intent(context, SplashLandAdActivity.class);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, 1001);
        } else {
            Intent intent = new Intent(context, SplashPortAdActivity.class);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, 1001, bundle);
        }
    }

}
