/*
 * Stand-in for the MARSDK framework's MARSDK, which no registry serves: a small working replacement
 * with only the members this plug-in and its host call.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class MARSDK {

    /** The game's handler of ad results (code 100 reward video, 101 interstitial-type). */
    public interface ResultListener {
        void onResult(int code, String msg);
    }

    private static final MARSDK instance = new MARSDK();
    private Activity context;
    private ResultListener listener;

    public static MARSDK getInstance() {
        return instance;
    }

    /** Called by the game: its Activity and its result listener. */
    public void setContext(Activity context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public void onResult(int code, String msg) {
        Log.d("MARSDK", "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
