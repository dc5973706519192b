/*
 * Drives in-app purchases through GalnofenWrapper.purchaseProductPackage against fake carrier SDKs
 * and reads the outcome from what Engine recorded. Shell.start picks the pay path by SIM operator
 * (none: MM, 46003: Egame, 46001: Unicom). Each test then flips the fakes' static results to check
 * a direct payment, the fallback through PaySDK, and failure once an entry is removed from
 * payInfos. Other tests cover pay counts, carrier and device queries, the exit dialog and the
 * more-games page.
 */
package com.velvovan.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.alderel.app.PaySDK;
import com.lorlano.Pay.PayManagers;
import com.unicom.dcLoader.Utils;
import com.velvovan.DCPortableGameClient.DCPortableGameClient;
import com.velvovan.DCPortableGameClient.Shell;

import galnofen.android.cppwrapper.Engine;
import galnofen.android.cppwrapper.GalnofenWrapper;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The two Engine shadows replace the natives, so calls meant for the native engine land in
 * Engine.calls instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Engine.ShadowCallbacks.class, Engine.ShadowClient.class })
public class PurchaseIapTest {
    /** Buys package "2" (600 coins) through the engine's bridge and answers what reached the engine. */
    private static String buy(String packageName) {
        // Clearing first means Engine.last sees only this purchase, not the result of an earlier
        // buy in the same test.
        Engine.calls.clear();
        GalnofenWrapper.purchaseProductPackage(packageName);
        // Zero idle time runs what is already queued on the main looper without moving the clock,
        // so results posted there are recorded before they are read.
        Shell.idle(0);
        Object[] fail = Engine.last("nativeOnProductPurchaseFail");
        // A fail call is checked before a complete one; the outcome is that word, a space, then
        // the package JSON the engine got.
        return fail != null ? "fail " + fail[0] : "complete " + Engine.last("nativeOnProductPurchaseComplete")[0];
    }

    private static void assertPaid(String outcome) throws Exception {
        assertTrue(outcome, outcome.startsWith("complete "));
        // substring(9) cuts the nine characters of "complete " to leave the package JSON.
        JSONObject pkg = new JSONObject(outcome.substring(9));
        assertEquals("2", pkg.getString("packageId"));
        assertEquals("600 coins", pkg.getString("name"));
        assertEquals("", pkg.getString("price"));
        assertEquals("coin", pkg.getJSONArray("products").getJSONObject(0).getString("productId"));
        assertEquals(600, pkg.getJSONArray("products").getJSONObject(0).getInt("qty"));
        // A paid purchase must credit the product exactly once: one nativeProductMessageReceived
        // carrying id, quantity and package name.
        assertEquals("[coin, 600, 600 coins]", java.util.Arrays.toString(Engine.last("nativeProductMessageReceived")));
        assertEquals(1, Engine.count("nativeProductMessageReceived"));
        assertEquals("600 coins", Engine.last("nativeProductMessageEnd")[0]);
    }

    private static void assertFailed(String outcome) throws Exception {
        assertTrue(outcome, outcome.startsWith("fail "));
        JSONObject pkg = new JSONObject(outcome.substring(5));
        assertEquals("2", pkg.getString("packageId"));
        assertEquals("fail", pkg.getString("error"));
        // A failed purchase must not close a product message.
        assertEquals(0, Engine.count("nativeProductMessageEnd"));
    }

    @Test
    public void buyingOnTheMmPathFallsBackToEhoo() throws Exception {
        // No SIM selects the MM path; the reset status 412 with no PaySDK payment fails, while
        // status 102 pays directly.
        Shell.start(null);
        assertFailed(buy("2"));
        Purchase.orderStatus = 102;
        assertPaid(buy("2"));
        // an unpaid MM order is retried through ehoo
        Purchase.orderStatus = 412;
        PaySDK.paid = true;
        assertPaid(buy("2"));
        // 401 fails without the ehoo retry
        Purchase.orderStatus = 401;
        assertFailed(buy("2"));
        // so does any failure when the config has no ehoo entry
        Purchase.orderStatus = 412;
        // This removes by index, so it relies on the config keeping the ehoo entry fourth; later
        // entries shift down.
        PayManagers.payManagers.payInfos.remove(3);
        assertFailed(buy("2"));
    }

    @Test
    public void buyingOnTheEgamePathFallsBackToEhoo() throws Exception {
        // Operator 46003 selects the Egame path: EgamePay.paid pays directly, PaySDK.paid pays
        // through the fallback, and with neither the buy fails.
        Shell.start("46003");
        assertFailed(buy("2"));
        EgamePay.paid = true;
        assertPaid(buy("2"));
        EgamePay.paid = false;
        PaySDK.paid = true;
        assertPaid(buy("2"));
        PayManagers.payManagers.payInfos.remove(3);
        assertFailed(buy("2"));
    }

    @Test
    public void buyingOnTheUnicomPathFallsBackToEhoo() throws Exception {
        // Operator 46001 selects the Unicom path, with Utils.paid as its direct result and the
        // same PaySDK fallback.
        Shell.start("46001");
        assertFailed(buy("2"));
        Utils.paid = true;
        assertPaid(buy("2"));
        Utils.paid = false;
        PaySDK.paid = true;
        assertPaid(buy("2"));
        PayManagers.payManagers.payInfos.remove(3);
        assertFailed(buy("2"));
    }

    @Test
    public void anUnknownPackageIsNotBilled() throws Exception {
        Shell.start(null);
        // Status 102 would pay a known package, so this failure comes from the unknown id alone;
        // the fail JSON keeps the id and an empty products array.
        Purchase.orderStatus = 102;
        String outcome = buy("99");
        JSONObject pkg = new JSONObject(outcome.substring(5));
        assertEquals("99", pkg.getString("packageId"));
        assertEquals("unknown package", pkg.getString("error"));
        assertEquals(0, pkg.getJSONArray("products").length());
    }

    @Test
    public void purchaseCountsAreKeptAcrossRuns() {
        Shell.start(null);
        // Counts are kept per package id and a second Shell.start resets none of them; package 1
        // stays at 0.
        assertEquals(0, GalnofenWrapper.getPackagePayNum("2"));
        GalnofenWrapper.setPackagePayNum("2");
        GalnofenWrapper.setPackagePayNum("2");
        assertEquals(2, GalnofenWrapper.getPackagePayNum("2"));
        Shell.start(null);
        assertEquals(2, GalnofenWrapper.getPackagePayNum("2"));
        assertEquals(0, GalnofenWrapper.getPackagePayNum("1"));
    }

    @Test
    public void carrierAndDeviceQueries() {
        DCPortableGameClient activity = Shell.start(null);
        assertFalse(GalnofenWrapper.isEgame());
        // The permission is granted and the shadow's device id set before the bridge reads it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", GalnofenWrapper.getIMEI());
        Shell.start("46001");
        assertFalse(GalnofenWrapper.isEgame());
        Shell.start("46003");
        assertTrue(GalnofenWrapper.isEgame());
    }

    private static void answerExit(int button) {
        // The first idle lets the dialog be shown, the second lets the clicked button's work run.
        GalnofenWrapper.exitGames();
        Shell.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Shell.idle(0);
    }

    @Test
    public void exitAsksTheCarrierDialog() throws Exception {
        DCPortableGameClient activity = Shell.start(null);
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        // Declining keeps the activity and tells the engine nothing; accepting finishes it and
        // sends nativeOnExitGame once.
        assertFalse(activity.isFinishing());
        assertEquals(0, Engine.count("nativeOnExitGame"));
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, Engine.count("nativeOnExitGame"));

        activity = Shell.start("46003");
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, Engine.count("nativeOnExitGame"));

        // asked from the game's thread, the dialog is still built on the main thread
        final DCPortableGameClient game = Shell.start(null);
        // The dialog seen before is kept so a new one can be told apart; join waits for the call,
        // and the idle then runs the dialog work it posted to the main looper.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayManagers.Create(game).ExitGame(game, null);
            }
        });
        thread.start();
        thread.join();
        Shell.idle(0);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moreGamesOpensOnlyOnTheEgamePath() {
        DCPortableGameClient activity = Shell.start(null);
        GalnofenWrapper.moreGames();
        Shell.idle(0);
        // No activity is started off the Egame path; on it the page opens as an ACTION_VIEW
        // intent, read from the same application object.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        Shell.start("46003");
        GalnofenWrapper.moreGames();
        Shell.idle(0);
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
    }
}
