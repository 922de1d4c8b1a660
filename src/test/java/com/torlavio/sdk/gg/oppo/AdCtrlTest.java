/*
 * Checks AdCtrl through its public calls and the lines the ad SDK logs under "MobAd". Init runs
 * the SDK once and loads are retried per id. An interstitial hides any banner-type ad until it
 * closes and then restores it, and only one banner-type ad is up at a time. Time is driven on the
 * main looper in the base class's 5-second ticks.
 */
package com.torlavio.sdk.gg.oppo;

import static org.junit.Assert.*;

import com.heytap.msp.mobad.api.MobAdManager;
import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

import org.junit.Test;

/** Configuration, start, and the rules between and within the slots. */
public class AdCtrlTest extends AdTestBase {

    @Test
    public void configuresAndStartsOnce() {
        // With no fill every load fails, so retries show up in the load counts below.
        MobAdManager.getInstance().setNoFill(true);
        AdCtrl ctrl = start(params("OPPO_AD_POPUP_POS_ID", "intersA;intersB",
                "OPPO_AD_SPLASH_POS_ID", "splash1", "OPPO_AD_SPLASH_AUTO", "true"));
        ctrl.init();
        assertEquals(1, logs("MobAd", "init appId=app1"));
        assertEquals("splash1", ctrl.getSplashId());
        assertTrue(ctrl.isSplashAutoShow());

        // Over the start load and two ticks, intersA is tried twice and intersB once, so failed
        // loads move through the ';'-separated ids.
        ticks(2);
        assertEquals(2, logs("MobAd", "NativeTempletAd loadAd intersA"));
        assertEquals(1, logs("MobAd", "NativeTempletAd loadAd intersB"));
    }

    @Test
    public void interstitialsCoverBannersAndBannersExcludeEachOther() {
        AdCtrl ctrl = start(params());
        ctrl.showNativeBig();
        // The interstitial covers the native big ad, which must be hidden while it shows and back
        // after Close.
        ctrl.showInters();
        assertFalse(view("mar_paster_layout").isShown());
        shown("Close").performClick();
        assertTrue(view("mar_paster_layout").isShown());

        ctrl.showInters();
        // A banner asked for during an interstitial is held back and appears only once the
        // interstitial closes; it also displaces the native big ad.
        ctrl.showBanner(2);
        assertNull(shown("Banner ad banner1"));
        shown("Close").performClick();
        assertNotNull(shown("Banner ad banner1"));
        assertFalse(view("mar_paster_layout").isShown());

        // Showing the native banner takes the system banner off the screen.
        ctrl.showNativeBanner();
        assertNull(shown("Banner ad banner1"));
        assertTrue(view("mar_banner_layout").isShown());
    }

    @Test
    public void slotRules() {
        AdCtrl ctrl = start(params());
        // IntersAd reloads only once it has been shown for more than 500 ms in all.
        ctrl.showInters();
        // Closed at once, below the 500 ms threshold, so only the load from start is counted.
        shown("Close").performClick();
        ticks(1);
        assertEquals(1, logs("MobAd", "NativeTempletAd loadAd inters1"));
        ctrl.showInters();
        // One second on screen passes the threshold, so the close is followed by a second load.
        seconds(1);
        shown("Close").performClick();
        ticks(1);
        assertEquals(2, logs("MobAd", "NativeTempletAd loadAd inters1"));

        // Failed loads stop after twice the id count, until a show; that show waits for the load.
        ctrl.showBanner(2);
        // The count stays at 3 once the two failures allowed for a single id are used up, and
        // returning fill alone does not restart loading.
        ticks(1);
        ctrl.hideBanner();
        MobAdManager.getInstance().setNoFill(true);
        ticks(4);
        assertEquals(3, logs("MobAd", "BannerAd loadAd banner1"));
        MobAdManager.getInstance().setNoFill(false);
        ticks(1);
        assertEquals(3, logs("MobAd", "BannerAd loadAd banner1"));
        // The show finds nothing loaded, so the banner appears only after the next tick's load.
        ctrl.showBanner(2);
        assertNull(shown("Banner ad banner1"));
        ticks(1);
        assertNotNull(shown("Banner ad banner1"));
    }
}
