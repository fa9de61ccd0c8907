// Stand-in for com.baidubce.util.BLog (the Baidu Cloud BCE SDK's log switch, which no registry here
// serves): turns the SDK's logging on; it logs through android.util.Log.
package com.baidubce.util;

import android.util.Log;

public class BLog {
    private static final String TAG = "BLog";

    private static boolean enabled = false;

    public static void enableLog() {
        enabled = true;
        Log.i(TAG, "BCE log enabled");
    }
}
