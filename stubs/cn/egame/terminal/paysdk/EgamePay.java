// Stand-in for the Egame (telecom) billing SDK: no carrier here, so payments fail unless a test sets paid.
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class EgamePay {

    private static final String TAG = "EgamePay";

    private static final int FAILED = -1;

    /** Test switch, set only by tests: true makes pay() answer paySuccess instead of payFailed. */
    public static boolean paid = false;

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void pay(Context context, final Map<String, String> params,
            final EgamePayListener listener) {
        final boolean success = paid;
        Log.d(TAG, "pay " + params + " paid=" + success);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.paySuccess(params);
                } else {
                    listener.payFailed(params, FAILED);
                }
            }
        });
    }
}
