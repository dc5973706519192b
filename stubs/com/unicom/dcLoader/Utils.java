// Stand-in for the Unicom billing SDK: no carrier here, so payments answer 2 (fail over to ehoo) unless a test sets paid.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One shared instance answers through the listener, later on the main thread. Init always reports
 * success, and pay reads paid when it is called, so changing paid afterwards does not alter an
 * answer already queued.
 */
public class Utils {

    private static final String TAG = "UnicomUtils";

    private static final int PAY_SUCCESS = 1;
    private static final int PAY_FAILED = 2;

    /** Test switch, set only by tests: true makes pay() answer 1 (paid) instead of 2. */
    public static boolean paid = false;

    private static Utils sInstance;

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, int flag2, String message);
    }

    private Utils() {
    }

    public static synchronized Utils getInstances() {
        if (sInstance == null) {
            sInstance = new Utils();
        }
        return sInstance;
    }

    public void initSDK(Context context, final UnipayPayResultListener listener) {
        Log.d(TAG, "initSDK");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.PayResult("", PAY_SUCCESS, 0, "init ok");
            }
        });
    }

    public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
        final boolean success = paid;
        Log.d(TAG, "pay payCode=" + payCode + " paid=" + success);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.PayResult(payCode, PAY_SUCCESS, 0, "paid");
                } else {
                    listener.PayResult(payCode, PAY_FAILED, 0, "no carrier billing");
                }
            }
        });
    }

    public void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Context context) {
        Log.d(TAG, "onResume");
    }
}
