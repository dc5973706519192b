// Stand-in for the MM carrier billing SDK: no carrier here, so orders answer unpaid unless a test sets orderStatus.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {

    private static final String TAG = "Purchase";

    private static final int INIT_OK = 100;
    private static final int PAID = 102;
    private static final int CANCELLED = 401;
    private static final int UNPAID = 412;

    /**
     * Test switch, set only by tests: the status every order() answers with. Defaults to 412, an
     * unpaid failure (not 0, 401, 102, 104 or 1001), so the caller falls back to ehoo. 102 answers
     * paid, with "Paycode" and "TradeID" in the map; 401 answers a failure without fallback.
     */
    public static int orderStatus = UNPAID;

    private static Purchase sInstance;

    private String mAppId;
    private String mAppKey;

    private Purchase() {
    }

    public static synchronized Purchase getInstance() {
        if (sInstance == null) {
            sInstance = new Purchase();
        }
        return sInstance;
    }

    public void setAppInfo(String appid, String appkey) {
        mAppId = appid;
        mAppKey = appkey;
    }

    public void init(Context context, final OnPurchaseListener listener) {
        Log.d(TAG, "init appid=" + mAppId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish(INIT_OK);
            }
        });
    }

    public void order(Context context, final String payCode, final OnPurchaseListener listener) {
        final int status = orderStatus;
        Log.d(TAG, "order payCode=" + payCode + " status=" + status);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                if (status == PAID) {
                    map.put("Paycode", payCode);
                    map.put("TradeID", UUID.randomUUID().toString().replace("-", ""));
                }
                listener.onBillingFinish(status, map);
            }
        });
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK:
                return "init ok";
            case PAID:
                return "order paid";
            case CANCELLED:
                return "order cancelled";
            case UNPAID:
                return "order failed: no carrier billing";
            default:
                return "unknown status " + code;
        }
    }
}
