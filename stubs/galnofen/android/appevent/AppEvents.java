// Stand-in for the game-services SDK's app event reporting: no server here, so events are only logged.
package galnofen.android.appevent;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class AppEvents {
    private AppEvents() {
    }

    public static void report(String event, Activity activity) {
        Log.i("AppEvents", "report " + event);
    }

    public static void report(String event, HashMap<String, String> params, Activity activity) {
        Log.i("AppEvents", "report " + event + " " + params);
    }
}
