/*
 * Gives each test a fresh game. Before every test the singletons' state is reset and a new
 * Activity is built and handed to MARSDK with a listener that records results. start() then runs
 * the parseParams, init, initAd sequence a game uses. The helpers drive simulated time on the main
 * looper, find views by resource name or by visible text, tap, read private fields by reflection
 * and count log lines, which is how the tests observe the ad SDK.
 */
package com.torlavio.sdk.gg.oppo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.oppo.nv.NativeMore;
import com.torlavio.sdk.gg.oppo.v2.AdCtrl;
import com.torlavio.sdk.utils.ResourceHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A game's Activity with MARSDK handed it, and the channel started as the game starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Built anew in newGame, so the views of one test never reach the next.
     */
    protected Activity activity;
    /** What the game heard through MARSDK.onResult, as "code msg". */
    protected final List<String> results = new ArrayList<>();

    @Before
    public void newGame() throws Exception {
        // AdCtrl and NativeMore are process-wide singletons, which Robolectric keeps between tests.
        AdCtrl fresh = new AdCtrl();
        // Copies every instance field of a freshly constructed AdCtrl onto the singleton. The
        // object stays the same, so anything holding it keeps working, while its state returns to
        // the constructor's defaults; static fields are left alone.
        for (Field f : AdCtrl.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(AdCtrl.Inst(), f.get(fresh));
            }
        }
        Field more = NativeMore.class.getDeclaredField("instance");
        more.setAccessible(true);
        // Nulls NativeMore's static instance so the previous test's object is dropped.
        more.set(null, null);
        // Fill is a process-wide setting of the SDK manager; a test that turned it off would
        // otherwise leave later tests' loads failing.
        MobAdManager.getInstance().setNoFill(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every result is recorded as "code msg", for example "101 0", in arrival order.
        MARSDK.getInstance().setContext(activity, (code, msg) -> results.add(code + " " + msg));
    }

    /** Every slot with an id, then keys given as key, value pairs on top. */
    protected static SDKParams params(String... keyValues) {
        // Each slot gets a single default id; pairs from keyValues are written afterwards, so a
        // pair overrides a default. The arguments must come in pairs, or the last key reads past
        // the end.
        HashMap<String, String> map = new HashMap<>();
        map.put("OPPO_AD_APP_ID", "app1");
        map.put("OPPO_AD_POPUP_POS_ID", "inters1");
        map.put("OPPO_AD_BANNER_POS_ID", "banner1");
        map.put("OPPO_AD_VIDEO_POS_ID", "video1");
        map.put("OPPO_AD_INTER_VIDEO_POS_ID", "intersVideo1");
        map.put("OPPO_AD_NATIVE_POS_ID", "nativeInters1");
        map.put("OPPO_AD_BIG_NATIVE_POS_ID", "big1");
        map.put("OPPO_AD_NATIVE_BANNER_POS_ID", "nativeBanner1");
        // Two arguments make one pair, for example a big native key with "bigA;bigB" replaces the
        // default "big1".
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return new SDKParams(map);
    }

    /** parseParams, init, initAd, and the first tick's loads answered. */
    protected AdCtrl start(SDKParams params) {
        AdCtrl ctrl = AdCtrl.Inst();
        ctrl.parseParams(params);
        ctrl.init();
        ctrl.initAd();
        // idle runs only the tasks already due without moving the clock, so the first loads
        // complete but no periodic tick fires yet.
        idle();
        return ctrl;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void seconds(long n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /** Lets n more 5-second ticks run. */
    protected static void ticks(int n) {
        // With n = 2 the clock moves 10 s, and tasks posted along the way run when they fall due
        // within that span.
        seconds(5L * n);
    }

    protected View view(String id) {
        // Searches the whole window content, so it also finds the overlays added with
        // addContentView.
        return activity.findViewById(ResourceHelper.getResource(activity, "R.id." + id));
    }

    protected String text(String id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) view(id)).getText().toString();
    }

    /** The view on screen in the game's window that shows this text, or null. */
    protected View shown(String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    protected static View shown(View root, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches; isShown
        // requires the view and all its ancestors to be visible, so a view inside a GONE overlay
        // is not found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // Depth-first through the children in index order; the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger put down on the view and lifted where it went down. */
    protected static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time, (10, 10) in the view's coordinates, so the view
        // sees a tap rather than a drag; idle then runs whatever the click posted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** A private field's value, for what the SDK holds and only it reaches. */
    protected static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** How many log lines of the tag contain the text. */
    protected static long logs(String tag, String text) {
        // Counts matching lines over the whole test, not just since the last call.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }
}
