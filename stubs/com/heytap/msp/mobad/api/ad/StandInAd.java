/*
 * Part of the stand-in for the OPPO ad SDK (an ad service no registry serves): what every ad of the
 * stand-in shares. A load answers later on the main looper, never from the network: a failure for
 * an empty position id or while MobAdManager answers no fill, else a fill made from the position
 * id.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

abstract class StandInAd {
    static final String TAG = "MobAd";
    static final int ERROR_POS_ID = 1;
    static final int ERROR_NO_FILL = 2;
    /** How long a video plays or a splash stays, in ms. */
    static final long PLAY_TIME = 3000;

    final Context context;
    final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    boolean destroyed;

    StandInAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void loadAd() {
        Log.d(TAG, getClass().getSimpleName() + " loadAd " + posId);
        later(() -> {
            if (TextUtils.isEmpty(posId)) {
                onFail(ERROR_POS_ID, "position id is empty");
            } else if (MobAdManager.getInstance().isNoFill()) {
                onFail(ERROR_NO_FILL, "no fill");
            } else {
                onFill();
            }
        }, 0);
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    void later(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /** A shown video: shown at once, then the end callbacks in order once it has played. */
    void play(Runnable shown, Runnable... ended) {
        Log.d(TAG, "showAd " + posId);
        later(shown, 0);
        for (Runnable r : ended) {
            later(r, PLAY_TIME);
        }
    }

    /** The ad's own view: its text, and a close control when onClose is given. A click is logged. */
    LinearLayout adView(String text, Runnable onClick, Runnable onClose) {
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(v -> {
            Log.d(TAG, "click " + posId);
            if (onClick != null) onClick.run();
        });
        view.addView(text(text));
        if (onClose != null) {
            TextView close = text("Close");
            close.setOnClickListener(v -> onClose.run());
            view.addView(close);
        }
        return view;
    }

    TextView text(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    abstract void onFill();

    abstract void onFail(int code, String msg);
}
