/*
 * Checks the bridges between GalnofenWrapper, GalnofenCallbacks and the engine, apart from
 * purchases. Each test either calls a wrapper method or feeds a callback directly, then reads what
 * Engine recorded, what ShadowLog captured or what the fake SDKs kept. A fresh shell with no SIM
 * is started before every test and its current callbacks instance is captured. Answers that travel
 * through the main looper, such as failed requests, are only visible after Shell.idle(0), and many
 * of them carry an error mentioning no server.
 */
package galnofen.android.cppwrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Log;

import com.animoca.ndkcrashreporter.NDKCrashReporter;
import com.umeng.analytics.MobclickAgent;
import com.velvovan.DCPortableGameClient.DCPortableGameClient;
import com.velvovan.DCPortableGameClient.Shell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galnofen.android.appstate.AppStateConflict;
import galnofen.android.appversioncheck.NewAppVersion;
import galnofen.android.facebook.exception.FacebookSessionCancelledException;
import galnofen.android.membership.Identity;
import galnofen.android.membership.Member;
import galnofen.android.message.TextMessage;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.takeover.exception.TakeoverException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Engine.ShadowCallbacks.class, Engine.ShadowClient.class })
public class GalnofenBridgesTest {
    // Set anew before each test; callbacks is the instance the wrapper reports through, so
    // invoking it stands in for the SDK calling back.
    private DCPortableGameClient activity;
    private GalnofenCallbacks callbacks;

    @Before
    public void startShell() {
        activity = Shell.start(null);
        callbacks = GalnofenCallbacks.getCurrentInstance();
    }

    // Parses argument arg of the latest call to that native as JSON; index 0 is the first
    // argument, not the name.
    private static JSONObject json(String name, int arg) throws Exception {
        return new JSONObject((String) Engine.last(name)[arg]);
    }

    // Matches by substring over every captured log message, so text logged in an earlier step of
    // the same test still counts.
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appEventsAndAnalytics() {
        GalnofenWrapper.reportAppEvent("level_up", "{\"level\":3}");
        // Valid JSON logs nothing about malformed input, while a truncated object logs an error
        // naming reportAppEvent.
        assertFalse(logged("Malformed JSON"));
        GalnofenWrapper.reportAppEvent("level_up", "{\"level\":");
        assertTrue(logged("Malformed JSON in reportAppEvent()"));

        GalnofenWrapper.SentUmengMessage("buy", "gold");
        // The analytics fake keeps each event as one event:value string.
        assertTrue(MobclickAgent.events.contains("buy:gold"));
        GalnofenWrapper.setNDKCrashReporterMetadata("build", "42");
        assertEquals("42", NDKCrashReporter.metadata.get("build"));
    }

    @Test
    public void membershipFailuresReachTheEngineWithTheirCargo() throws Exception {
        GalnofenWrapper.findMemberByMemberId("m1", "{\"ask\":1}");
        Shell.idle(0);
        // Failures arrive only after idling; argument 0 holds the error and argument 1 echoes the
        // cargo the call was given.
        assertTrue(json("nativeOnMemberFindFail", 0).getString("error").contains("no server"));
        assertEquals(1, json("nativeOnMemberFindFail", 1).getInt("ask"));

        GalnofenWrapper.findMemberByProviderId("p1", "f", "");
        GalnofenWrapper.findOrCreateMember("p1", "custom", "{\"ask\":2}");
        GalnofenWrapper.createMember("{not json");
        GalnofenWrapper.linkCurrentMember("p1", "googleplus", "{\"ask\":3}");
        GalnofenWrapper.unlinkCurrentMember("p1", "tinyid", "{\"ask\":4}");
        Shell.idle(0);
        // The lookups by member id, by provider id and find-or-create all report through
        // nativeOnMemberFindFail, so the last one carries cargo 2; createMember's malformed
        // argument comes back as an empty object.
        assertEquals(3, Engine.count("nativeOnMemberFindFail"));
        assertEquals(2, json("nativeOnMemberFindFail", 1).getInt("ask"));
        assertEquals("{}", Engine.last("nativeOnMemberCreateFail")[1]);
        assertEquals(3, json("nativeOnMemberLinkFail", 1).getInt("ask"));
        assertEquals(4, json("nativeOnMemberUnlinkFail", 1).getInt("ask"));
    }

    @Test
    public void aFoundMemberCanBecomeTheCurrentOne() throws Exception {
        // setCurrentMember accepts m7 only after a find for it, simulated by calling onMemberFind
        // directly.
        assertFalse(GalnofenWrapper.setCurrentMember("m7"));
        ArrayList<Identity> identities = new ArrayList<Identity>();
        identities.add(new Identity("fb7", Identity.Provider.Facebook));
        callbacks.onMemberFind(new Member("m7", 99L), identities, null, null);
        assertEquals("m7", json("nativeOnMemberFind", 0).getString("memberId"));
        assertEquals("fb7", new org.json.JSONArray((String) Engine.last("nativeOnMemberFind")[1]).getJSONObject(0).getString("providerId"));
        // A null cargo reaches the engine as an empty JSON object, and an unset current member
        // reads as an empty string.
        assertEquals("{}", Engine.last("nativeOnMemberFind")[2]);

        assertTrue(GalnofenWrapper.setCurrentMember("m7"));
        assertEquals("m7", GalnofenWrapper.getCurrentMemberId());
        GalnofenWrapper.unsetCurrentMember();
        assertEquals("", GalnofenWrapper.getCurrentMemberId());
    }

    @Test
    public void storeQueriesFailWithoutTheServer() {
        // Each of the four store requests reports through its own fail native, each with an error
        // mentioning no server.
        GalnofenWrapper.queryProductPackages();
        GalnofenWrapper.queryProducts();
        GalnofenWrapper.restorePurchases();
        GalnofenWrapper.checkSubscriptions();
        Shell.idle(0);
        for (String name : new String[] { "nativeOnProductPackagesQueryFail", "nativeOnProductsQueryFail",
                "nativeOnProductRestoreFail", "nativeOnSubscriptionCheckFail" }) {
            assertTrue(name, ((String) Engine.last(name)[0]).contains("no server"));
        }
    }

    @Test
    public void appStateKeepsValuesAndResolvesConflictsOnce() {
        assertTrue(GalnofenWrapper.appStateSet("save", "gold", "10"));
        assertTrue(GalnofenWrapper.appStateSet("save", "gems", "2"));
        assertEquals("10", GalnofenWrapper.appStateGet("save", "gold"));
        assertTrue(GalnofenWrapper.appStateContainsKey("save", "gems"));
        assertEquals(2, GalnofenWrapper.appStateKeys("save").length);
        assertTrue(GalnofenWrapper.appStateUnset("save", "gems"));
        assertFalse(GalnofenWrapper.appStateContainsKey("save", "gems"));
        // Reading a key that is not there, here after unset, yields an empty string rather than
        // null.
        assertEquals("", GalnofenWrapper.appStateGet("save", "gems"));
        assertTrue(GalnofenWrapper.appStateSave("save"));

        // backup and restore return true even though their failures arrive later through the
        // looper, with the state name as argument 0.
        assertTrue(GalnofenWrapper.appStateBackup("save"));
        assertTrue(GalnofenWrapper.appStateRestore("save"));
        Shell.idle(0);
        assertEquals("save", Engine.last("nativeOnAppStateBackupFail")[0]);
        assertEquals("save", Engine.last("nativeOnAppStateRestoreFail")[0]);

        final int[] restores = { 0 };
        callbacks.onAppStateConflict("save", new AppStateConflict("phone", new Date(5000L)) {
            @Override
            public void restore() {
                restores[0]++;
            }
        });
        // The conflict reaches the engine as name, device and the date in epoch milliseconds, 5000
        // here.
        assertArrayEquals(new Object[] { "save", "phone", 5000L }, Engine.last("nativeOnAppStateConflict"));
        GalnofenWrapper.appStateResolveConflict("RESTORE");
        GalnofenWrapper.appStateResolveConflict("restore");
        // Between the two spellings exactly one restore runs, counted by the overridden restore,
        // and lastConflict is null afterwards.
        assertEquals(1, restores[0]);
        assertNull(GalnofenCallbacks.lastConflict);
    }

    @Test
    public void apiCallsFailThroughTheTalkApiHandler() throws Exception {
        GalnofenWrapper.executeGalnofenApi("ping", "{\"n\":1}");
        Shell.idle(0);
        // The failure JSON carries the request back, method and params, next to an errors array
        // whose first entry mentions no server.
        JSONObject failed = json("nativeOnGalnofenApiFailed", 0);
        assertEquals("ping", failed.getJSONObject("request").getString("method"));
        assertEquals(1, failed.getJSONObject("request").getJSONObject("params").getInt("n"));
        assertTrue(failed.getJSONArray("errors").getString(0).contains("no server"));
    }

    // A minimal event whose cargo is null, which the engine receives as {} inside the event JSON.
    private static TakeoverEvent event(final String name) {
        return new TakeoverEvent() {
            public JSONObject getCargo() { return null; }
            public String getEvent() { return name; }
        };
    }

    @Test
    public void takeoversAskTheEngineThenTheHostThenShowTheBuiltInViewOnce() throws Exception {
        final int[] shown = { 0 };
        TakeoverResponse response = new TakeoverResponse() {
            public void showBuiltInView() { shown[0]++; }
        };
        callbacks.onTakeoverRequestStart(event("promo"));
        assertEquals("{\"event\":\"promo\",\"cargo\":{}}", Engine.last("nativeOnTakeoverRequestStart")[0]);
        // With allowTakeover false the engine declines, so no built-in view is shown.
        Engine.allowTakeover = false;
        callbacks.onTakeoverLoad(event("promo"), response);
        assertEquals(0, shown[0]);
        Engine.allowTakeover = true;
        // Two loads while the engine allows it show the view once; after the dismiss, a host
        // answering true keeps it hidden, while the activity as host lets it show a second time.
        callbacks.onTakeoverLoad(event("promo"), response);
        callbacks.onTakeoverLoad(event("promo"), response);
        assertEquals(1, shown[0]);
        callbacks.onTakeoverDismiss(event("promo"));
        assertEquals("{\"event\":\"promo\",\"cargo\":{}}", Engine.last("nativeOnTakeoverDismiss")[0]);
        // a host that presents the takeover itself keeps the built-in view away
        GalnofenCallbacks.setActivityHost(new IGalnofenWrapperHost() {
            public boolean onTakeoverLoad(TakeoverEvent event, TakeoverResponse resp) { return true; }
        });
        callbacks.onTakeoverLoad(event("promo"), response);
        assertEquals(1, shown[0]);
        GalnofenCallbacks.setActivityHost(activity);
        callbacks.onTakeoverLoad(event("promo"), response);
        assertEquals(2, shown[0]);
        // a host that is gone counts as no host
        callbacks.onTakeoverDismiss(event("promo"));
        GalnofenCallbacks.setActivityHost(null);
        // After the second dismiss the view shows a third time with no host set.
        callbacks.onTakeoverLoad(event("promo"), response);
        assertEquals(3, shown[0]);

        callbacks.onTakeoverFail(event("promo"), new TakeoverException("gone"));
        assertTrue(((String) Engine.last("nativeOnTakeoverFail")[1]).contains("gone"));
        // After a failure no takeover is available for that event.
        assertFalse(GalnofenWrapper.hasTakeover("promo"));
    }

    @Test
    public void messagesVersionNoticeAndAccessDenial() {
        callbacks.onTextMessageReceive(new TextMessage() {
            public String getText(String defaultText) { return "hello"; }
        });
        assertEquals("hello", Engine.last("nativeTextMessageReceived")[0]);

        GalnofenWrapper.gotoAppStoreForNewAppVersion();
        // Before a newer version is announced the store link opens nothing; after
        // onNewAppVersionAvailable(true) it opens the market page of the resource package.
        assertNull(shadowOf(activity).getNextStartedActivity());
        callbacks.onNewAppVersionAvailable(new NewAppVersion(true));
        assertEquals(true, Engine.last("nativeNewAppVersionAvailable")[0]);
        GalnofenWrapper.gotoAppStoreForNewAppVersion();
        assertEquals("market://details?id=com.selrevex.doraemonRepairShop", shadowOf(activity).getNextStartedActivity().getDataString());

        callbacks.onAccessDeny();
        assertEquals(1, Engine.count("nativeOnUnauthorizedAccessDeny"));
        callbacks.onPreviousSessionCrash();
        // A previous crash is reported to the log under this message.
        assertTrue(logged("Previous Crash Detected."));
    }

    @Test
    public void adEventsLoadAdsAndReportNoFill() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("placement_id", "P1");
        callbacks.onEvent("fb_interstitial", params, activity);
        assertEquals("fb_interstitial", Engine.last("nativeOnGalnofenAppEventReceived")[0]);
        // The app event is forwarded at once, but the ad's no-fill answer arrives only after
        // idling, as a takeover failure whose first argument is the params JSON.
        assertNull(Engine.last("nativeOnTakeoverFail"));
        Shell.idle(0);
        assertEquals("P1", json("nativeOnTakeoverFail", 0).getString("placement_id"));
        assertEquals("No fill", Engine.last("nativeOnTakeoverFail")[1]);

        // a banner's failure is only logged, and a disabled interstitial loads nothing
        Engine.calls.clear();
        params.put("placement_id", "B1");
        callbacks.onEvent("fb_bannerad", params, activity);
        // The same map is reused, so the disabled interstitial still has placement B1, now with
        // enabled set to false.
        params.put("enabled", "false");
        callbacks.onEvent("fb_interstitial", params, activity);
        Shell.idle(0);
        // Both events reach the engine as app events even though neither produces a takeover
        // failure.
        assertEquals(2, Engine.count("nativeOnGalnofenAppEventReceived"));
        assertNull(Engine.last("nativeOnTakeoverFail"));
    }

    @Test
    public void facebookBridgesConvertAndReport() throws Exception {
        // String values are kept, a value carrying the binary marker comes back as a byte array,
        // the number is left out, and malformed JSON gives an empty Bundle.
        Bundle bundle = GalnofenWrapper.fbJsonToBundle("{\"a\":\"x\",\"b\":\"[##:BINARY:##]AAE=\",\"c\":5}");
        assertEquals("x", bundle.getString("a"));
        assertArrayEquals(new byte[] { 0, 1 }, bundle.getByteArray("b"));
        assertFalse(bundle.containsKey("c"));
        assertTrue(GalnofenWrapper.fbJsonToBundle("{broken").isEmpty());

        callbacks.onFacebookLogin(null);
        // A null error counts as a login and a cancellation exception as a cancel, one call each.
        callbacks.onFacebookLogin(new FacebookSessionCancelledException("back"));
        assertEquals(1, Engine.count("nativeOnFacebookLogin"));
        assertEquals(1, Engine.count("nativeOnFacebookCancel"));
        Bundle response = new Bundle();
        response.putString("post_id", "9");
        response.putLong("dropped", 1L);
        callbacks.onFacebookDialogRespond(response, new JSONObject("{\"k\":1}"), null);
        // The string value of the response is kept and the long dropped, with the cargo nested
        // under the key cargo.
        assertEquals("{\"post_id\":\"9\",\"cargo\":{\"k\":1}}", Engine.last("nativeOnFacebookDialogResponse")[0]);
    }

    @Test
    public void deviceAndPlatformQueries() {
        String udid = GalnofenWrapper.getOpenUDID();
        assertFalse(udid.isEmpty());
        // OpenUDID and Galnofen ID are non-empty and the same on repeated calls.
        assertEquals(udid, GalnofenWrapper.getOpenUDID());
        assertFalse(GalnofenWrapper.getGalnofenID().isEmpty());
        assertEquals(GalnofenWrapper.getGalnofenID(), GalnofenWrapper.getGalnofenID());
        assertTrue(GalnofenWrapper.isReady());
        assertFalse(GalnofenWrapper.isBaidu());
        // Envars and cargo both read as empty strings in this setup.
        assertEquals("", GalnofenWrapper.getEnvars());
        assertEquals("", GalnofenWrapper.getCargo());
    }
}
