// Stand-in for the Facebook Audience Network interstitial: no ads here, so every load answers a no-fill error.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final InterstitialAdListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
            }
        });
    }

    /**
     * Reports onInterstitialDisplayed even though no load ever succeeds; the Audience Network's
     * show() returns false without showing.
     */
    public void show() {
        if (mListener != null) {
            mListener.onInterstitialDisplayed(this);
        }
    }
}
