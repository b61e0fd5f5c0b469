/*
 * Writes info messages to logcat under the single tag "calsaza", so filtering by that tag shows
 * all of them.
 */
package cn.calsaza.function.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "calsaza";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
