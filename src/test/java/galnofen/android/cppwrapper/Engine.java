/*
 * Stands in for the native engine in tests: Robolectric shadows replace the native methods of
 * GalnofenCallbacks and the static natives of DCPortableGameClient, and each call appends its name
 * and arguments to one shared list. Tests query that list through last and count, clear it between
 * steps, and set allowTakeover to choose the engine's answer to a takeover load. Shell.launch
 * clears the list and resets the flag, so each launch starts from an empty log.
 */
package galnofen.android.cppwrapper;

import com.velvovan.DCPortableGameClient.DCPortableGameClient;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * What reached the engine: test shadows of the natives of GalnofenCallbacks and DCPortableGameClient
 * record each call in order.
 */
public class Engine {
    /**
     * Each entry holds the native's name at index 0 and its arguments after it, appended in call
     * order.
     */
    public static final List<Object[]> calls = new ArrayList<Object[]>();
    /**
     * Returned by the nativeOnTakeoverLoad shadow; false makes the engine decline a takeover, so
     * the built-in view is not shown.
     */
    public static boolean allowTakeover = true;

    /**
     * Varargs keep name and arguments in one array, e.g. record("nativeOnMemberFindFail", a, b)
     * stores three elements.
     */
    static void record(Object... call) {
        calls.add(call);
    }

    /** The arguments of the last call of that native, or null. */
    public static Object[] last(String name) {
        // Scanning from the end finds the latest call: for entries (x, 1) then (x, 2), last("x")
        // gives [2]. A native with no arguments gives an empty array, and one never called gives
        // null.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(name)) {
                Object[] call = calls.get(i);
                // The copy drops the name, so index 0 of the result is the first argument.
                Object[] args = new Object[call.length - 1];
                System.arraycopy(call, 1, args, 0, args.length);
                return args;
            }
        }
        return null;
    }

    public static int count(String name) {
        int n = 0;
        for (Object[] call : calls) {
            // Matches by exact name over every entry; a native never called counts zero.
            n += call[0].equals(name) ? 1 : 0;
        }
        return n;
    }

    /**
     * Each method records under the native's own name; primitives are boxed, so a long or int
     * argument compares as Long or Integer.
     */
    @Implements(GalnofenCallbacks.class)
    public static class ShadowCallbacks {
        /**
         * The one shadow with a result: the engine's verdict on loading a takeover.
         */
        @Implementation protected boolean nativeOnTakeoverLoad(String a) { record("nativeOnTakeoverLoad", a); return allowTakeover; }
        @Implementation protected void nativeOnTakeoverRequestStart(String a) { record("nativeOnTakeoverRequestStart", a); }
        @Implementation protected void nativeOnTakeoverFail(String a, String b) { record("nativeOnTakeoverFail", a, b); }
        @Implementation protected void nativeOnTakeoverDismiss(String a) { record("nativeOnTakeoverDismiss", a); }
        @Implementation protected void nativeTextMessageReceived(String a) { record("nativeTextMessageReceived", a); }
        @Implementation protected void nativeProductMessageReceived(String a, int b, String c) { record("nativeProductMessageReceived", a, b, c); }
        @Implementation protected void nativeProductMessageEnd(String a) { record("nativeProductMessageEnd", a); }
        @Implementation protected void nativeOnProductPurchaseFail(String a) { record("nativeOnProductPurchaseFail", a); }
        @Implementation protected void nativeOnProductPurchaseComplete(String a) { record("nativeOnProductPurchaseComplete", a); }
        @Implementation protected void nativeOnProductRestoreFail(String a) { record("nativeOnProductRestoreFail", a); }
        @Implementation protected void nativeOnProductPackagesQueryFail(String a) { record("nativeOnProductPackagesQueryFail", a); }
        @Implementation protected void nativeOnProductsQueryFail(String a) { record("nativeOnProductsQueryFail", a); }
        @Implementation protected void nativeOnSubscriptionCheckFail(String a) { record("nativeOnSubscriptionCheckFail", a); }
        @Implementation protected void nativeOnExitGame() { record("nativeOnExitGame"); }
        @Implementation protected void nativeNewAppVersionAvailable(boolean a) { record("nativeNewAppVersionAvailable", a); }
        @Implementation protected void nativeOnAppStateBackupFail(String a, String b) { record("nativeOnAppStateBackupFail", a, b); }
        @Implementation protected void nativeOnAppStateRestoreFail(String a, String b) { record("nativeOnAppStateRestoreFail", a, b); }
        @Implementation protected void nativeOnAppStateConflict(String a, String b, long c) { record("nativeOnAppStateConflict", a, b, c); }
        @Implementation protected void nativeOnGalnofenApiFailed(String a) { record("nativeOnGalnofenApiFailed", a); }
        @Implementation protected void nativeOnGalnofenAppEventReceived(String a, String b) { record("nativeOnGalnofenAppEventReceived", a, b); }
        @Implementation protected void nativeOnUnauthorizedAccessDeny() { record("nativeOnUnauthorizedAccessDeny"); }
        @Implementation protected void nativeOnMemberFind(String a, String b, String c) { record("nativeOnMemberFind", a, b, c); }
        @Implementation protected void nativeOnMemberFindFail(String a, String b) { record("nativeOnMemberFindFail", a, b); }
        @Implementation protected void nativeOnMemberCreateFail(String a, String b) { record("nativeOnMemberCreateFail", a, b); }
        @Implementation protected void nativeOnMemberLinkFail(String a, String b) { record("nativeOnMemberLinkFail", a, b); }
        @Implementation protected void nativeOnMemberUnlinkFail(String a, String b) { record("nativeOnMemberUnlinkFail", a, b); }
        @Implementation protected void nativeOnFacebookLogin() { record("nativeOnFacebookLogin"); }
        @Implementation protected void nativeOnFacebookCancel() { record("nativeOnFacebookCancel"); }
        @Implementation protected void nativeOnFacebookDialogResponse(String a) { record("nativeOnFacebookDialogResponse", a); }
    }

    /**
     * Extends ShadowActivity so the activity keeps Robolectric's usual shadow behaviour while its
     * static natives are recorded.
     */
    @Implements(DCPortableGameClient.class)
    public static class ShadowClient extends ShadowActivity {
        @Implementation protected static void onAPKExpansionDownloadStart() { record("onAPKExpansionDownloadStart"); }
        @Implementation protected static void onAPKExpansionDownloadStateChanged(int a, String b) { record("onAPKExpansionDownloadStateChanged", a, b); }
        @Implementation protected static void nativeOnWindowFocusChanged(boolean a) { record("nativeOnWindowFocusChanged", a); }
    }
}
