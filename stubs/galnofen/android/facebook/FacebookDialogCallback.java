// Stand-in for the game-services SDK's callback for Facebook dialog results.
package galnofen.android.facebook;

import android.os.Bundle;

import galnofen.android.facebook.exception.FacebookDialogException;

import org.json.JSONObject;

public interface FacebookDialogCallback {
    void onFacebookDialogRespond(Bundle response, JSONObject cargo, FacebookDialogException e);
}
