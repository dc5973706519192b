// Stand-in for the game-services SDK's callback for Facebook login and logout.
package galnofen.android.facebook;

import galnofen.android.facebook.exception.FacebookSessionException;

public interface FacebookSessionCallback {
    void onFacebookLogin(FacebookSessionException e);

    void onFacebookLogout(FacebookSessionException e);
}
