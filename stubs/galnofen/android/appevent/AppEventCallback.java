// Stand-in for the game-services SDK's callback for app events the server sends back.
package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

public interface AppEventCallback {
    void onEvent(String event, Map<String, String> params, Activity activity);
}
