/*
 * Stand-in for the MARSDK framework's Log, which no registry serves: hands on to Android's log.
 */
package com.torlavio.sdk.log;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
