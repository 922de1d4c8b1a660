/*
 * Tests each banner-type slot. It checks the system banner's position and reload, the native big
 * ad's show, close, click and periodic replacement, and the native banner's click, drag and
 * rotation. Views are found by text or resource name and time moves in 5-second ticks, so the
 * expected counts are tied to tick boundaries.
 */
package com.torlavio.sdk.gg.oppo;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

import org.junit.Test;

/** The banner-type slots: banner, native big ad, native banner. */
public class BannersTest extends AdTestBase {

    private int edge(String text) {
        // The banner text sits two levels below the positioned container: its parent is the SDK's
        // banner view, and that view's parent is the container whose gravity doShow sets.
        View container = (View) shown(text).getParent().getParent();
        return ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity;
    }

    @Test
    public void banner() {
        AdCtrl ctrl = start(params());
        // Position 1 gives TOP gravity.
        ctrl.showBanner(1);
        assertEquals(Gravity.TOP, edge("Banner ad banner1"));
        // One tick on screen and then a hide lead to a reload on the next tick, two loads counting
        // the one at start.
        ticks(1);
        ctrl.hideBanner();
        assertNull(shown("Banner ad banner1"));
        ticks(1);
        assertEquals(2, logs("MobAd", "BannerAd loadAd banner1"));

        ctrl.showBanner(2);
        // Any position other than 1 falls back to BOTTOM.
        assertEquals(Gravity.BOTTOM, edge("Banner ad banner1"));
        // The native banner takes over and the system banner is no longer shown.
        ctrl.showNativeBanner();
        assertNull(shown("Banner ad banner1"));
    }

    @Test
    public void nativeBig() {
        AdCtrl ctrl = start(params("OPPO_AD_BIG_NATIVE_POS_ID", "bigA;bigB"));
        ctrl.showNativeBig();
        // idle lets the posted image loads and the impression report run.
        idle();
        assertTrue(view("mar_paster_layout").isShown());
        assertEquals(1, logs("MobAd", "impression bigA"));
        view("mar_paster_close").performClick();
        assertFalse(view("mar_paster_layout").isShown());

        ctrl.showNativeBig();
        // A tap on the ad body counts as a click and also closes the ad.
        tap(view("mar_paster_layout"));
        assertEquals(1, logs("MobAd", "click bigA"));
        assertFalse(view("mar_paster_layout").isShown());

        // Every 6th tick while shown, the backup preloaded from bigB takes its place.
        ctrl.showNativeBig();
        // After five ticks bigB has not appeared; on the sixth it does, and bigA has still been
        // loaded only once.
        ticks(5);
        assertEquals(0, logs("MobAd", "impression bigB"));
        ticks(1);
        assertEquals(1, logs("MobAd", "impression bigB"));
        assertEquals(1, logs("MobAd", "NativeAd loadAd bigA"));
        assertTrue(view("mar_paster_layout").isShown());
    }

    @Test
    public void nativeBanner() {
        AdCtrl ctrl = start(params("OPPO_AD_NATIVE_BANNER_POS_ID", "nbA;nbB"));
        ctrl.showNativeBanner();
        idle();
        assertTrue(view("mar_banner_layout").isShown());
        // The first id's ad is the one shown first.
        assertEquals("Ad nbA", text("mar_banner_title"));
        view("mar_banner_close").performClick();
        assertFalse(view("mar_banner_layout").isShown());

        ctrl.showNativeBanner();
        View banner = view("mar_banner_layout");
        // performClick counts one click; the 10-unit upward drag below is expected to log
        // checkBannerNative once.
        banner.performClick();
        assertEquals(1, logs("MobAd", "click nbA"));
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 90, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 90, 0));
        assertEquals(1, logs("MARSDK", "checkBannerNative"));

        // Six ticks bring in the second id's ad while the banner stays on screen.
        ticks(6);
        assertEquals("Ad nbB", text("mar_banner_title"));
        assertTrue(banner.isShown());
    }
}
