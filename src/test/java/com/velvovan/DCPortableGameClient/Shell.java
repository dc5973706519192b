/*
 * Resets the static results of the fake pay SDKs and the engine call log, sets the emulated SIM,
 * then takes DCPortableGameClient through create, start, resume and visible under Robolectric.
 * start adds a second of main-looper time before handing the activity back, and the tests in this
 * document start every scenario through it.
 */
package com.velvovan.DCPortableGameClient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.alderel.app.PaySDK;
import com.lorlano.Pay.PayManagers;
import com.unicom.dcLoader.Utils;

import java.time.Duration;

import galnofen.android.cppwrapper.Engine;

import mm.purchasesdk.Purchase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the shell as Android would, with a SIM operator (null: no SIM), from a clean state.
 */
public class Shell {
    public static ActivityController<DCPortableGameClient> launch(String simOperator) {
        // Static fields outlive one activity, so each launch puts them back: MM pay type, order
        // status 412, no SDK reporting paid, an empty call log and takeovers allowed.
        PayManagers.payManagers = null;
        PayManagers.payType = PayManagers.CMCCMM;
        Purchase.orderStatus = 412;
        EgamePay.paid = false;
        Utils.paid = false;
        PaySDK.paid = false;
        Engine.calls.clear();
        Engine.allowTakeover = true;
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(simOperator == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(simOperator);
        return Robolectric.buildActivity(DCPortableGameClient.class).create().start().resume().visible();
    }

    /** Launches and lets the main looper run past the one-second start of the Egame and Unicom paths. */
    public static DCPortableGameClient start(String simOperator) {
        DCPortableGameClient activity = launch(simOperator).get();
        idle(1000);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static int id(String name) {
        // Ids are looked up under the resource package given here, which differs from this class's
        // Java package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.selrevex.doraemonRepairShop");
    }
}
