// Stand-in for com.baidu.mobstat.StatService (Baidu mobile analytics SDK, which no registry here
// serves): records what the app tells it (consent, debug switch, starts, auto trace) and sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    static boolean authorized;
    static boolean debugOn;
    static boolean autoTrace;
    static int startCount;

    public static void setAuthorizedState(Context context, boolean authorizedState) {
        authorized = authorizedState;
        Log.d(TAG, "authorized: " + authorizedState);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void start(Context context) {
        startCount++;
        if (debugOn) {
            Log.d(TAG, "start #" + startCount + " authorized: " + authorized);
        }
    }

    public static void autoTrace(Context context) {
        autoTrace = true;
        if (debugOn) {
            Log.d(TAG, "auto trace on");
        }
    }
}
