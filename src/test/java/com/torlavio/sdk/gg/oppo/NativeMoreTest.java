/*
 * Tests NativeMore, the native "more" interstitial. The listener set on OppoAdSDK hears its events
 * with type 6. It hides and restores the native banner as the other interstitials do, and repeated
 * failed reloads fall back to the regular interstitial. The second test covers an empty id, an ad
 * that has expired by show time, and a tap.
 */
package com.torlavio.sdk.gg.oppo;

import static org.junit.Assert.*;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.torlavio.sdk.gg.oppo.nv.NativeMore;
import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeMoreTest extends AdTestBase {

    @Test
    public void nativeMore() {
        List<String> heard = new ArrayList<>();
        // Registered before start, so the events from the first load are heard.
        OppoAdSDK.getInstance().setListener(new OppoAdSDK.AdListener() {
            public void onLoaded(int type) { heard.add("loaded " + type); }
            public void onFailed(int type, int code, String msg) { heard.add("failed " + type); }
            public void onShow(int type) { heard.add("show " + type); }
            public void onClicked(int type) { heard.add("clicked " + type); }
            public void onClosed(int type) { heard.add("closed " + type); }
        });
        AdCtrl ctrl = start(params());
        ctrl.showNativeBanner();
        NativeMore more = NativeMore.getInstance();
        // The first of the ';'-separated ids keeps filling, so moreB is never loaded.
        more.loadNativeAd("moreA;moreB");
        idle();
        more.showNativeAd();
        assertTrue(view("mar_inters_layout").isShown());
        assertEquals("Ad moreA", text("mar_inters_title"));
        assertFalse(view("mar_banner_layout").isShown());

        // The hide reports "101 0" to the game and "closed 6" to the listener.
        more.hideNativeAd();
        assertFalse(view("mar_inters_layout").isShown());
        assertTrue(view("mar_banner_layout").isShown());
        assertEquals(Arrays.asList("101 0"), results);
        assertEquals(Arrays.asList("loaded 6", "show 6", "closed 6"), heard);
        assertEquals(0, logs("MobAd", "NativeAd loadAd moreB"));

        // The reload a second later fails three times in a row: the interstitial shows instead.
        MobAdManager.getInstance().setNoFill(true);
        // The reload one second later fails three times in a row and gives up; the regular
        // interstitial shows in its place and still keeps the banner hidden.
        seconds(1);
        assertEquals(Arrays.asList("failed 6", "failed 6", "failed 6"), heard.subList(3, heard.size()));
        assertNotNull(shown("Ad inters1"));
        assertFalse(view("mar_banner_layout").isShown());
    }

    @Test
    public void nativeMoreLoadShowAndTap() throws Exception {
        start(params());
        NativeMore more = NativeMore.getInstance();
        // No position id on first use: nothing loads.
        more.loadNativeAd("");
        // With an empty id nothing loads, so the flag stays false.
        assertFalse(more.getNativeFlag());
        more.loadNativeAd("moreA");
        idle();

        // The loaded ad has expired by the time it is shown: a fresh one loads and shows.
        ((NativeAd) field(more, "mOppoNativeAd")).destroyAd();
        // The destroyed ad is replaced by a fresh load, which is shown once idle has let it
        // complete.
        more.showNativeAd();
        idle();
        assertTrue(view("mar_inters_layout").isShown());

        // One tap is one click, and it closes the ad.
        tap(view("mar_inters_layout"));
        // tap sends exactly one down and up pair, so exactly one click is logged.
        assertEquals(1, logs("MobAd", "click moreA"));
        assertFalse(view("mar_inters_layout").isShown());
    }
}
