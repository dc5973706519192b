/*
 * Robolectric tests of the DCPortableGameClient activity through Shell, with the engine shadowed
 * and GLSurfaceView replaced by a counting shadow. They cover the layout shown with and without a
 * SIM operator and the pairing of GL view pause and resume. They also cover key, focus,
 * orientation and main-thread routing, and the replacement of engine dialogs. The last test runs
 * the OAuth round trip against a local HTTP server that answers the token endpoints.
 */
package com.velvovan.DCPortableGameClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velvovan.DCPortableGameClient.utility.AlertDialogFragment;
import com.velvovan.DCPortableGameClient.utility.LoadingDialogFragment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import galnofen.android.cppwrapper.Engine;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Engine.ShadowCallbacks.class, Engine.ShadowClient.class, GameClientTest.ShadowGLView.class })
public class GameClientTest {
    @Implements(GLSurfaceView.class)
    public static class ShadowGLView extends ShadowSurfaceView {
        /**
         * The counts are static and shared by every view, so a test resets them before the steps
         * it measures.
         */
        static int resumes, pauses;
        @Implementation protected void onResume() { resumes++; }
        @Implementation protected void onPause() { pauses++; }
    }

    @Test
    public void startsWithTheGameLayoutWithoutSim() {
        DCPortableGameClient activity = Shell.start(null);
        assertTrue(activity.findViewById(Shell.id("main_layout")) != null);
        Cocos2dxGLSurfaceView gl = (Cocos2dxGLSurfaceView) activity.findViewById(Shell.id("game_gl_surfaceview"));
        assertTrue(activity.findViewById(Shell.id("textField")) instanceof Cocos2dxEditText);
        // Focus may sit on the GL view or on its enclosing layout, and the test accepts either.
        assertTrue(gl.hasFocus() || activity.findViewById(Shell.id("main_layout")).hasFocus());
    }

    @Test
    public void egameShowsTheLogoForOneSecondFirst() {
        // With operator 46003 the activity shows a logo first and builds main_layout later.
        DCPortableGameClient activity = Shell.launch("46003").get();
        assertNull(activity.findViewById(Shell.id("main_layout")));
        // a key pressed before the layout exists gets the activity's own handling
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // After idling 900 the layout is still absent. 100 more completes the one second and
        // brings in the GL view.
        Shell.idle(900);
        assertNull(activity.findViewById(Shell.id("main_layout")));
        Shell.idle(100);
        assertNotNull(activity.findViewById(Shell.id("game_gl_surfaceview")));
    }

    @Test
    public void pauseAndResumePairTheGlView() {
        ActivityController<DCPortableGameClient> controller = Shell.launch(null);
        // Reset after launch, so the counts hold only what follows.
        ShadowGLView.resumes = ShadowGLView.pauses = 0;
        controller.pause();
        assertEquals(1, ShadowGLView.pauses);
        // with the screen off the GL view is not resumed, so the next pause leaves it alone
        shadowOf(controller.get().getSystemService(PowerManager.class)).setIsInteractive(false);
        controller.resume().pause();
        // Neither count moved: the resume with the screen off skipped the GL view, and the pause
        // after it skipped it too.
        assertEquals(0, ShadowGLView.resumes);
        assertEquals(1, ShadowGLView.pauses);
        shadowOf(controller.get().getSystemService(PowerManager.class)).setIsInteractive(true);
        controller.resume();
        // With the screen back on, a resume reaches the GL view once.
        assertEquals(1, ShadowGLView.resumes);
    }

    @Test
    public void keysFocusAndOrientationGoWhereTheShellSends() {
        DCPortableGameClient activity = Shell.start(null);
        // Back goes to the GL view too, so it does not close the game
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        activity.onWindowFocusChanged(true);
        // Window focus is passed on to the engine as nativeOnWindowFocusChanged(true).
        assertArrayEquals(new Object[] { true }, Engine.last("nativeOnWindowFocusChanged"));

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // Clearing the orientation and reporting a configuration change sets landscape again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        final List<Thread> ranOn = new ArrayList<Thread>();
        activity.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ranOn.add(Thread.currentThread());
            }
        });
        Shell.idle(0);
        // The check follows an idle so that a posted runnable has run, and the runnable must have
        // run on the main looper's thread.
        assertEquals(activity.getMainLooper().getThread(), ranOn.get(0));
    }

    @Test
    public void engineDialogsShowOneAtATime() {
        DCPortableGameClient activity = Shell.start(null);
        FragmentManager fm = activity.getSupportFragmentManager();
        AlertDialogFragment.showAlert("Title", "first");
        Shell.idle(0);
        Fragment first = fm.findFragmentByTag("DIALOG");
        AlertDialogFragment.showAlert("Title", "second");
        Shell.idle(0);
        // Showing a second alert removes the first from the fragment manager and leaves the new
        // one under the DIALOG tag.
        assertFalse(first.isAdded());
        assertEquals("second", fm.findFragmentByTag("DIALOG").getArguments().getString("message"));

        LoadingDialogFragment.showLoading("loading 1");
        Shell.idle(0);
        Fragment loading = fm.findFragmentByTag("LOADING");
        LoadingDialogFragment.showLoading("loading 2");
        Shell.idle(0);
        // Loading dialogs use the LOADING tag the same way: only the newest stays added, and
        // dismissLoading removes it.
        assertFalse(loading.isAdded());
        assertTrue(fm.findFragmentByTag("LOADING").isAdded());
        LoadingDialogFragment.dismissLoading();
        Shell.idle(0);
        assertNull(fm.findFragmentByTag("LOADING"));
    }

    @Test
    public void oauthRedirectExchangesTheVerifierForTheAccessToken() throws Exception {
        final List<String> verifiers = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back below to build the endpoint
        // URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The request endpoint returns token req, which the authorization URL must carry.
        server.createContext("/request", answer("oauth_token=req&oauth_token_secret=rs&oauth_callback_confirmed=true", null));
        server.createContext("/access", answer("oauth_token=acc&oauth_token_secret=as", verifiers));
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ActivityController<DCPortableGameClient> controller = Shell.launch(null);
            DCPortableGameClient activity = controller.get();
            // Overriding the three endpoints sends the scribe flow to the local server. The
            // constructor also registers the connector in instantMap under twitter.
            OAuthConnector connector = new OAuthConnector(activity, "twitter", new DefaultApi10a() {
                public String getRequestTokenEndpoint() { return base + "/request"; }
                public String getAccessTokenEndpoint() { return base + "/access"; }
                public String getAuthorizationUrl(Token token) { return base + "/authorize?oauth_token=" + token.getToken(); }
            }, "key", "secret");
            assertTrue(OAuthConnector.instantMap.get("twitter") == connector);
            connector.authorize(activity);
            Intent page = null;
            // authorize works on its own thread and opens the page through runOnUiThread. So the
            // loop sleeps, idles the main looper and checks for a started activity, giving up
            // after 100 tries of 50 ms.
            for (int i = 0; page == null && i < 100; i++) {
                Thread.sleep(50);
                Shell.idle(0);
                page = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(base + "/authorize?oauth_token=req", page.getDataString());

            // The scheme is oauth- plus the lowercased package name, matching the callback the
            // connector builds.
            String redirect = "oauth-com.selrevex.doraemonrepairshop://twitter?oauth_token=req";
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).pause().resume();
            Thread.sleep(300);
            // A redirect without oauth_verifier leaves the access token unset, and the 300 ms wait
            // gives any exchange time to show.
            assertNull(connector.mAccessToken);

            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect + "&oauth_verifier=v1"))).pause().resume();
            // The exchange runs on a worker thread, so the token is polled up to 100 times at 50
            // ms each.
            for (int i = 0; connector.mAccessToken == null && i < 100; i++) {
                Thread.sleep(50);
            }
            assertEquals("acc", connector.mAccessToken.getToken());
            // The access request's Authorization header carries the verifier from the redirect.
            assertTrue(verifiers.get(0).contains("oauth_verifier=\"v1\""));
            // the earlier intent is back, so the same redirect is not handled twice
            assertEquals(redirect, activity.getIntent().getDataString());
        } finally {
            server.stop(0);
        }
    }

    private static HttpHandler answer(final String body, final List<String> authorizations) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only handlers given a list record the Authorization header of each request.
                if (authorizations != null) {
                    authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
                }
                // body.length() counts chars, but the bodies here are ASCII, so it equals the
                // UTF-8 byte count sent.
                exchange.sendResponseHeaders(200, body.length());
                exchange.getResponseBody().write(body.getBytes("UTF-8"));
                exchange.close();
            }
        };
    }
}
