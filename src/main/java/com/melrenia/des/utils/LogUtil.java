package com.melrenia.des.utils;

import android.util.Log;

/**
 * Debug log that prints only while isDebug is set.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * Public and mutable: set to false to silence all output.
     */
    public static boolean isDebug = true;

    public static void d(Object msg) {
        // A null msg prints as "null".
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }
}
