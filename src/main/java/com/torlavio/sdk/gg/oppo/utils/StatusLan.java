/*
 * Re-applies full-screen, sticky-immersive flags to an Activity's decor view, for use once an
 * overlay that may have brought the system bars back has closed.
 */
package com.torlavio.sdk.gg.oppo.utils;

import android.app.Activity;
import android.view.View;

/**
 * Keeps the game full screen once an ad's overlay closes.
 */
public class StatusLan {

    /** Hides the status bar again; it stays hidden until the player swipes it in. */
    public static void hideStatusLan(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
