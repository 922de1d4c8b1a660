/*
 * Stand-in for the MARSDK framework's SDKParams, which no registry serves: the game's settings as
 * string pairs, with only the members this plug-in calls.
 */
package com.torlavio.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(params.get(key));
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
