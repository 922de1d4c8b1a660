/*
 * Base class for one rotating ad slot. It keeps a load state machine, the ids to rotate through
 * and the show flags, while subclasses put ad-network calls in the do* hooks and report back
 * through onLoad, onShow and onHide. AdCtrl calls tick every five seconds, which reloads an
 * unloaded slot until repeated failures stop it. show either displays a loaded ad or sets
 * ready2show, so that the next successful onLoad displays it.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.util.Log;

import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.platform.MARPlatform;

import java.util.HashMap;

public class AdInst {
    public interface Listener {
        boolean onShow(AdInst inst);
        void onHide(AdInst inst);
    }
    protected static final String TAG = "MARSDK-OppoAd";
    protected String[] idList;
    protected int idx = 0;
    protected String type;
    enum LoadState {
        UNLOAD,
        LOADING,
        LOADED
    };
    protected Listener listener;
    protected LoadState loadState = LoadState.UNLOAD;
    protected boolean isImpressed = false;
    protected boolean ready2show = false;
    protected int errorLoadTimes = 0;
    protected long lastShowTime = 0;

    protected long recordShowTime = 0;
    protected long recordShowTimeSpace = 0;

    protected boolean beShow = false;


    public AdInst(String[] idList, String type) {
        this.idList = idList;
        this.type = type;
    }

    public void init() {
        doInit();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only a slot in UNLOAD starts a load. Ids rotate, so with ["a","b"] successive loads use a,
     * b, a. idx wraps before use, so idList must not be empty.
     */
    public void load() {
        if (loadState != LoadState.UNLOAD) return;

        loadState = LoadState.LOADING;
        if (idx >= idList.length) idx = 0;
        Log.d(TAG, "ad load [" + type + "] :" + idx + ":" + idList[idx]);
        doLoad(idList[idx]);
        idx ++;
    }

    protected String genNextAdId() {
        if (idx >= idList.length) idx = 0;
        Log.d(TAG, "ad genNextAdId [" + type + "] :" + idx + ":" + idList[idx]);
        String adId = idList[idx];
        idx ++;
        return adId;
    }

    protected void onLoad(boolean suc) {
        if (suc) {
            Log.d(TAG, "ad onLoad [" + type + "] " + suc);
            loadState = LoadState.LOADED;
            errorLoadTimes = 0;
            if (ready2show) doShow();
        } else {
            loadState = LoadState.UNLOAD;
            errorLoadTimes++;
            Log.d(TAG, "ad onLoad [" + type + "] " + suc);
        }
        
    }

    public void show() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("event", "show");
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(map));

        // A repeated show while visible or pending only resets the failure count, which lets tick
        // resume reloading.
        if (beShow || ready2show) {
            errorLoadTimes = 0;
            return;
        }

        // The listener may refuse the show; beShow then stays false.
        if (!listener.onShow(this)) return;

        beShow = true;
        // An ad already impressed needs no second doShow.
        if (isImpressed) return;

        if (loadState != LoadState.LOADED) {
            ready2show = true;
            errorLoadTimes = 0;
            return;
        }

        doShow();
    }

    protected void onShow(boolean suc) {
        Log.d(TAG, "ad onShow [" + type + "] " + suc);
        isImpressed = suc;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("event", "onShow");
        map.put("success", "" + suc);
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(map));

        lastShowTime = System.currentTimeMillis();
        if (!suc) loadState = LoadState.UNLOAD;
    }

    public void hide() {
        if (!beShow) return;

        doHide();
    }

    protected void onHide() {
        Log.d(TAG, "ad onHide [" + type + "] ");

        beShow = false;

        // A reload needs the cumulative shown time to exceed recordShowTimeSpace. With 500, shows
        // of 300 ms then 400 ms total 700 and set the slot to UNLOAD, while a single 300 ms show
        // keeps the loaded ad for reuse.
        if (isImpressed && loadState != LoadState.LOADING) {
            // 1.显示之后在关闭为一次加载算一次加载
            // 2.累计显示时间大于 recordShowTimeSpace 时才重新加载

            if (lastShowTime > 0) {
                recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
                if (recordShowTime > recordShowTimeSpace) {
                    recordShowTime = 0;
                    loadState = LoadState.UNLOAD;
                }

                lastShowTime = 0;
            }
        }

        isImpressed = false;
        ready2show = false;
        listener.onHide(this);
    }

    protected void tick() {
        if (loadState != LoadState.UNLOAD) {
            doTick();
        } else {
            // 重新load的尝试次数
            if (errorLoadTimes >= idList.length * 2) {
                doTick();
            } else {
                load();
            }
        }
    }

    protected void doInit() {}
    protected void doLoad(String adId) {}
    protected void doShow() {
        Log.d(TAG, "ad doShow: " + type);
    }
    protected void doHide() {}
    protected void doTick() {}
    protected void doClick() {}

    public boolean getFlag() {
        return loadState == LoadState.LOADED;
    }
}
