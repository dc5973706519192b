// Stand-in for the NDK crash reporter: logs and keeps the metadata, reports nothing.
package com.animoca.ndkcrashreporter;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class NDKCrashReporter {

    /** Every key set through setMetadata, with its last value. */
    public static final Map<String, String> metadata = new HashMap<String, String>();

    public static void setMetadata(String key, String value) {
        metadata.put(key, value);
        Log.d("NDKCrashReporter", "setMetadata " + key + "=" + value);
    }
}
