// Stand-in for the game-services SDK's entry point: keeps the callback and posts answers to it on the main thread.
package galnofen.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import galnofen.android.core.GalnofenContext;
import galnofen.android.core.GalnofenServices;

import org.json.JSONObject;

public class Galnofen {
    private static Galnofen s_instance = null;
    private static volatile Object s_callback = null;

    private final GalnofenContext galnofenContext = new GalnofenContext();
    private final GalnofenServices galnofenServices = new GalnofenServices();

    private Galnofen() {
    }

    public static synchronized Galnofen getInstance() {
        if (s_instance == null) {
            s_instance = new Galnofen();
        }
        return s_instance;
    }

    public GalnofenContext getGalnofenContext() {
        return galnofenContext;
    }

    public GalnofenServices getGalnofenServices() {
        return galnofenServices;
    }

    /**
     * The callback is one object implementing any of the callback interfaces; each answer is
     * delivered only if it implements the matching one.
     */
    public static void setCallback(Object callback) {
        s_callback = callback;
    }

    public static Object getCallback() {
        return s_callback;
    }

    public static boolean isReady() {
        return s_callback != null;
    }

    /**
     * Runs the runnable later on the main thread, the way answers come through the callback.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The server delivered no envars.
     */
    public static JSONObject getEnvars() {
        return null;
    }

    /**
     * The server delivered no cargo.
     */
    public static JSONObject getCargo() {
        return null;
    }
}
