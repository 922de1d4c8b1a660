package com.torlavio.sdk.gg.oppo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SplashTest extends AdTestBase {

    @Test
    public void splash() {
        AdCtrl ctrl = AdCtrl.Inst();
        ctrl.parseParams(params("OPPO_AD_SPLASH_POS_ID", "splash1", "OPPO_AD_SPLASH_ORIENTATION", "landscape"));
        ctrl.showSplashAd(activity);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SplashLandAdActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("gamestart", false));

        Activity splash = Robolectric.buildActivity(SplashLandAdActivity.class, started.intent).setup().get();
        idle();
        assertNotNull(shown(splash.getWindow().getDecorView(), "Splash ad splash1"));
        assertFalse(splash.isFinishing());
        seconds(3);
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

        ctrl.parseParams(params("OPPO_AD_SPLASH_POS_ID", "splash1", "OPPO_AD_SPLASH_ORIENTATION", "portrait"));
        ctrl.showSplashAd(activity);
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SplashPortAdActivity.class.getName(), started.intent.getComponent().getClassName());

        // Without a position id the splash activity is never started, rather than started and left
        // to fail its load.
        ctrl.parseParams(params());
        ctrl.showSplashAd(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
