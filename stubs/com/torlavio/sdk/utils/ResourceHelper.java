/*
 * Stand-in for the MARSDK framework's ResourceHelper, which no registry serves: finds a resource id
 * by its R name at run time.
 */
package com.torlavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {

    /** The id of a name such as "R.mipmap.ic_launcher", or 0 when the app has no such resource. */
    public static int getResource(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
