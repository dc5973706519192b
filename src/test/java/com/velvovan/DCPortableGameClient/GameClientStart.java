/*
 * Runs the game activity for diagnosis rather than as a check. It sets the emulated SIM state and
 * operator from the sim property, drives the activity to visible, and prints which layout is shown
 * before and after one second of main-looper time. It also reads the payment path and the
 * activity's active flag through reflection, and prints whether each key view was found.
 */
package com.velvovan.DCPortableGameClient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.lorlano.Pay.PayManagers;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the shell as Android would and prints what it did. Not a default test:
 * mvn -q test -Dtest=GameClientStart [-Dsim=46000|46001|46003]
 */
@RunWith(RobolectricTestRunner.class)
public class GameClientStart {
    @Test
    public void start() throws Exception {
        String sim = System.getProperty("sim", "");
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // An empty sim property means no SIM at all; any other value marks the SIM ready with that
        // operator.
        shadowOf(tm).setSimState(sim.isEmpty() ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(sim);

        DCPortableGameClient activity = Robolectric.buildActivity(DCPortableGameClient.class).create().start().resume().visible().get();
        System.out.println("SIM operator: " + (sim.isEmpty() ? "none" : sim));
        System.out.println("shown at start: " + describe(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // payInterface is private, so it is read by reflection from the instance that
        // PayManagers.Create returns.
        Field payInterface = PayManagers.class.getDeclaredField("payInterface");
        payInterface.setAccessible(true);
        System.out.println("payment path: payType=" + PayManagers.payType + " "
                + payInterface.get(PayManagers.Create(activity)).getClass().getName());
        System.out.println("shown after 1 s: " + describe(activity));
        for (String name : new String[] { "main_layout", "game_gl_surfaceview", "textField" }) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = activity.findViewById(id);
            // The id prints as eight hex digits, and 0x00000000 means getIdentifier found no such
            // id name.
            System.out.println(String.format("  %s 0x%08x %s", name, id, view == null ? "missing" : view.getClass().getName()));
        }
        Field active = DCPortableGameClient.class.getDeclaredField("m_bIsActive");
        active.setAccessible(true);
        System.out.println("active: " + active.get(activity) + ", finishing: " + activity.isFinishing());
    }

    private static String describe(DCPortableGameClient activity) {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (root == null) {
            return "nothing";
        }
        // A content child without an id is reported as the logo layout, and one with an id by its
        // resource entry name.
        return root.getId() == View.NO_ID ? "logo layout (" + root.getClass().getSimpleName() + ")"
                : "game_demo layout (" + activity.getResources().getResourceEntryName(root.getId()) + ")";
    }
}
