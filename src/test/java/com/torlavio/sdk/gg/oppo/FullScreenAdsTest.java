/*
 * Tests the full-screen slots by what the game hears. Each interstitial-type close reports "101
 * 0", and the reward video reports 100 with "1" once it has rewarded. Closing an overlay restores
 * the banner-type ad it covered. Results accumulate in the base class's list, so each assertion
 * checks the whole history since the test began.
 */
package com.torlavio.sdk.gg.oppo;

import static org.junit.Assert.*;

import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

import org.junit.Test;

import java.util.Arrays;

/** The interstitial-type slots and the reward video. */
public class FullScreenAdsTest extends AdTestBase {

    @Test
    public void interstitial() throws Exception {
        AdCtrl ctrl = start(params());
        assertTrue(ctrl.getIntersFlag());
        ctrl.showInters();
        // The template ad's text is on screen at once, with no idle needed.
        assertNotNull(shown("Ad inters1"));
        ticks(1);
        // Closed after one tick on screen, well past the reload threshold.
        shown("Close").performClick();
        assertEquals(Arrays.asList("101 0"), results);
        assertNull(shown("Ad inters1"));
        // The close puts the full-screen flag back on the decor view.
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // Shown for 5 s, the ad was dropped: nothing is loaded until the next tick.
        assertFalse(ctrl.getIntersFlag());
        // With nothing loaded, showInters reports a close at once instead of showing.
        ctrl.showInters();
        assertEquals(Arrays.asList("101 0", "101 0"), results);

        // The SDK reports that the shown template failed to render: the empty overlay closes.
        ticks(1);
        ctrl.showInters();
        // The SDK object and its listener are reached by reflection to raise a render failure on
        // the shown ad.
        Object sdk = field(field(ctrl, "intersAd"), "interAd");
        ((INativeTempletAdListener) field(sdk, "listener")).onRenderFailed(new NativeAdError(3, "render"), null);
        assertNull(shown("Ad inters1"));
        assertEquals(Arrays.asList("101 0", "101 0", "101 0"), results);
    }

    @Test
    public void interstitialVideo() {
        AdCtrl ctrl = start(params());
        // One tick lets the interstitial video play out; its close reports 101 "0" and a reload
        // follows, making two loads.
        ctrl.showIntersVideo();
        ticks(1);
        assertEquals(Arrays.asList("101 0"), results);
        assertEquals(2, logs("MobAd", "InterstitialVideoAd loadAd intersVideo1"));
    }

    @Test
    public void rewardVideo() {
        AdCtrl ctrl = start(params());
        ctrl.showRewardVideo();
        // Three seconds cover playing to the reward and closing, giving "100 1".
        seconds(3);
        assertEquals(Arrays.asList("100 1"), results);
        assertFalse(ctrl.getRewardVideoFlag());
        // A second show before any reload reports "100 0" at once.
        ctrl.showRewardVideo();
        assertEquals(Arrays.asList("100 1", "100 0"), results);
        // The reload completes within two more seconds, so the flag is set again.
        seconds(2);
        assertEquals(2, logs("MobAd", "RewardVideoAd loadAd video1"));
        assertTrue(ctrl.getRewardVideoFlag());
    }

    @Test
    public void nativeInterstitial() {
        AdCtrl ctrl = start(params());
        // The native interstitial hides the native banner while it is up and restores it on close.
        ctrl.showNativeBanner();
        ctrl.showNativeInters();
        assertTrue(view("mar_native_inters_layout").isShown());
        assertEquals("Ad nativeInters1", text("mar_native_inters_title"));
        assertFalse(view("mar_banner_layout").isShown());
        view("mar_native_inters_close").performClick();
        assertFalse(view("mar_native_inters_layout").isShown());
        assertEquals(Arrays.asList("101 0"), results);
        assertTrue(view("mar_banner_layout").isShown());

        ctrl.showNativeInters();
        // The action button counts as a click and closes the overlay too.
        view("mar_native_inters_btn").performClick();
        assertEquals(1, logs("MobAd", "click nativeInters1"));
        assertFalse(view("mar_native_inters_layout").isShown());
    }
}
