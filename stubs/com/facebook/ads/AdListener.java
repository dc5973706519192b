// Stand-in for the Facebook Audience Network ad listener: the callbacks GalnofenCallbacks overrides.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
