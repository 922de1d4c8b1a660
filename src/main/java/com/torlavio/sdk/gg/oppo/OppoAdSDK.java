/*
 * Process-wide entry point for the native "more" interstitial. The game sets its listener here and
 * getListener hands it back to callers. Interstitial and banner-type show and hide calls are
 * forwarded to the AdCtrl singleton. Image loading is delegated to Glide.
 */
package com.torlavio.sdk.gg.oppo;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

/**
 * What the native "more" interstitial (NativeMore) uses of the channel: the game's listener, the
 * regular interstitial, image loading and the banner-type ads.
 */
public class OppoAdSDK {

    /** The game's listener of the native "more" interstitial; type is that ad's type, 6. */
    public interface AdListener {
        void onLoaded(int type);
        void onFailed(int type, int code, String msg);
        void onShow(int type);
        void onClicked(int type);
        void onClosed(int type);
    }

    /**
     * Created lazily by getInstance with no locking.
     */
    private static OppoAdSDK instance;
    /**
     * Null until the game calls setListener; a later call replaces the earlier listener.
     */
    private AdListener listener;

    private OppoAdSDK() {

    }

    public static OppoAdSDK getInstance() {
        if (instance == null) {
            instance = new OppoAdSDK();
        }
        return instance;
    }

    /** Called by the game. */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }

    /**
     * The activity argument is not used; the call goes straight to AdCtrl's interstitial.
     */
    public void showInters(Activity activity) {
        AdCtrl.Inst().showInters();
    }

    /**
     * errId serves both as the placeholder while loading and as the image on failure.
     */
    public void loadImage(Activity context, String url, ImageView imageView, int errId) {
        // Glide ties the request to the Activity's lifecycle, so a load still pending when the
        // Activity is destroyed is dropped.
        Glide.with(context).load(url).error(errId).placeholder(errId).into(imageView);
    }

    public void hideBannerOrPaster() {
        AdCtrl.Inst().hideBannerTypeAd();
    }

    public void showBannerOrPaster() {
        AdCtrl.Inst().showBannerTypeAd();
    }
}
