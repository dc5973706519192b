// Stand-in for the Umeng analytics agent: logs and keeps what it is given, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /** Every onEvent call, as "eventId:label", in call order. */
    public static final List<String> events = new ArrayList<String>();

    /** True after onResume, false after onPause. */
    public static boolean resumed = false;

    public static void onResume(Context context) {
        resumed = true;
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        resumed = false;
        Log.d(TAG, "onPause");
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
        Log.d(TAG, "onEvent " + eventId + ":" + label);
    }
}
