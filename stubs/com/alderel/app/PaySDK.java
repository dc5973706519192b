// Stand-in for the ehoo billing SDK's settings: keeps what it is given; payments fail unless a test sets paid.
package com.alderel.app;

import android.content.Context;
import android.util.Log;

public class PaySDK {

    /** Test switch, set only by tests: true makes Pay.start() answer a success bean. */
    public static boolean paid = false;

    public static String merID;
    public static String openAppID;
    public static String feetype;
    public static boolean initialized = false;

    public static void setMerID(String id) {
        merID = id;
    }

    public static void setOpenAppID(String id) {
        openAppID = id;
    }

    public static void setFeetype(String type) {
        feetype = type;
    }

    public static void init(Context context) {
        initialized = true;
        Log.d("PaySDK", "init merID=" + merID + " openAppID=" + openAppID + " feetype=" + feetype);
    }
}
