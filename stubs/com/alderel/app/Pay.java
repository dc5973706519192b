// Stand-in for the ehoo billing SDK's payment: no carrier here, so start() answers a failed bean unless a test sets PaySDK.paid.
package com.alderel.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Pay {

    private PayOption mOption;
    private OnPayListener mListener;

    public Pay(Context context) {
    }

    public void setPayOptions(PayOption option) {
        mOption = option;
    }

    public void setOnPayListener(OnPayListener listener) {
        mListener = listener;
    }

    public void start() {
        final OnPayListener listener = mListener;
        final boolean success = PaySDK.paid;
        if (mOption != null) {
            Log.d("Pay", "start chargePoint=" + mOption.chargePoint + " orderID=" + mOption.orderID
                    + " paid=" + success);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPostPayResult(new ResultBean(success));
            }
        });
    }
}
