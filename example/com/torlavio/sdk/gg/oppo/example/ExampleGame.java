/*
 * Drives the ad controller under Robolectric in the order a game would use it. The Activity and
 * the result listener go to MARSDK first. The channel keys are then read from a properties file
 * into a map, and each show or hide call is followed by simulated time on the main looper. The
 * result lambda flushes pending ad event lines before it prints, so events and results come out in
 * the order they were logged. The printed counter is the state that step and printEvents share.
 */
package com.torlavio.sdk.gg.oppo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The game's part, under Robolectric: hands MARSDK its Activity and result listener, starts the
 * channel from oppo.properties, then makes a few show and hide calls, printing each result and
 * ad event as they come. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Number of MARSDK log entries already consumed; printEvents prints only entries from this
     * index on, so each event line appears once.
     */
    private int printed = 0;

    @Test
    public void play() throws IOException {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad slots read the Activity back from MARSDK when they initialise, so setContext has
        // to come before initAd below.
        MARSDK.getInstance().setContext(game, (code, msg) -> {
            printEvents();
            System.out.println("  result " + code + " " + msg);
        });

        Properties props = new Properties();
        // The path is relative to the working directory, so the run must start in the directory
        // holding example/; an IOException here ends play before any ad call.
        try (FileReader reader = new FileReader("example/oppo.properties")) {
            props.load(reader);
        }
        HashMap<String, String> map = new HashMap<>();
        // Properties is copied into a plain String-to-String HashMap, the form SDKParams is built
        // from.
        for (String key : props.stringPropertyNames()) {
            map.put(key, props.getProperty(key));
        }

        AdCtrl ads = AdCtrl.Inst();
        // Five seconds of looper time let the first load callbacks and one 5-second tick run
        // before the flags are read.
        step("parseParams, init, initAd, 5 s of ticks", 5, () -> {
            ads.parseParams(new SDKParams(map));
            ads.init();
            ads.initAd();
        });
        System.out.println("flags: inters " + ads.getIntersFlag() + ", reward video " + ads.getRewardVideoFlag()
                + ", inters video " + ads.getIntersVideoFlag() + ", native inters " + ads.getNativeIntersFlag());
        step("showBanner(1)", 0, () -> ads.showBanner(1));
        step("showNativeBig", 0, ads::showNativeBig);
        step("hideNativeBig", 0, ads::hideNativeBig);
        // The 4 seconds cover the video playing out, so its 100 result prints within this step
        // rather than the next.
        step("showRewardVideo, played out", 4, ads::showRewardVideo);
        step("showIntersVideo, played out", 4, ads::showIntersVideo);
        step("showInters (stays up until the player closes it)", 0, ads::showInters);
    }

    /** Runs a call, then lets the given seconds pass on the main looper. */
    private void step(String name, int seconds, Runnable call) {
        System.out.println(name);
        call.run();
        // Zero-second steps still run every task already due, so work posted by the call is
        // flushed before events are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        printEvents();
    }

    /** The sdk_ad_event lines MARPlatform logged since the last call. */
    private void printEvents() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MARSDK");
        for (ShadowLog.LogItem item : logs.subList(printed, logs.size())) {
            // substring(14) drops the 13-character prefix and the one separator character after
            // it.
            if (item.msg.startsWith("UmCustomEvent")) System.out.println("  " + item.msg.substring(14));
        }
        printed = logs.size();
    }
}
