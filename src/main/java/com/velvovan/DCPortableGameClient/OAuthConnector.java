package com.velvovan.DCPortableGameClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.Api;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

/**
 * One OAuth 1.0a provider ("twitter", "tumblr") and the sign-in in progress with it. The
 * provider redirects to "oauth-" + the lowercased package name + "://" + provider, which
 * DCPortableGameClient.checkOAuth hands back to exchangeAccessToken.
 */
public class OAuthConnector
{
    public static HashMap<String, OAuthConnector> instantMap = new HashMap<String, OAuthConnector>();

    private final OAuthService mService;
    private volatile Token mRequestToken = null;
    volatile Token mAccessToken = null;

    public OAuthConnector(Context context, String provider, Api api, String apiKey, String apiSecret)
    {
        mService = new ServiceBuilder().provider(api).apiKey(apiKey).apiSecret(apiSecret)
                .callback("oauth-" + context.getPackageName().toLowerCase() + "://" + provider).build();
        instantMap.put(provider, this);
    }

    /**
     * Fetches a request token on a worker thread, then opens the provider's authorization page.
     */
    public void authorize(final Activity activity)
    {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    mRequestToken = mService.getRequestToken();
                    final String url = mService.getAuthorizationUrl(mRequestToken);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });
                }
                catch (RuntimeException e)
                {
                    Log.e("OAUTH", "request token failed", e);
                }
            }
        }).start();
    }

    /**
     * Trades the request token and the verifier for the access token on a worker thread.
     */
    public void exchangeAccessToken(final String verifier)
    {
        final Token requestToken = mRequestToken;
        if (requestToken == null)
        {
            Log.e("OAUTH", "no sign-in in progress");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    mAccessToken = mService.getAccessToken(requestToken, new Verifier(verifier));
                    mRequestToken = null;
                }
                catch (RuntimeException e)
                {
                    Log.e("OAUTH", "access token failed", e);
                }
            }
        }).start();
    }
}
