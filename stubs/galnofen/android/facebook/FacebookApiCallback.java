// Stand-in for the game-services SDK's callback for Facebook API responses.
package galnofen.android.facebook;

import java.util.Map;

import galnofen.android.facebook.exception.FacebookApiException;

import org.json.JSONObject;

public interface FacebookApiCallback {
    void onFacebookApiRespond(Map<String, Object> response, JSONObject cargo, FacebookApiException e);
}
