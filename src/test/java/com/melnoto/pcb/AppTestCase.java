package com.melnoto.pcb;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.melnoto.pcb.stub.server.StubServer;
import com.melnoto.pcb.ui.activity.LoginActivity;
import com.melnoto.pcb.ui.activity.MainActivity;

import cn.sharesdk.framework.ShareSDK;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the stand-in server runs on the port the config names while a test runs;
 * the main looper is run until the app has what it waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // the stand-ins' in-process state belongs to the previous test's application: start afresh
        ShareSDK.initSDK(app());
        EMChatManager.reset();
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** The next activity the given one started, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        assertTrue("started " + intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the activity has started another one of the given class, then creates and shows it. */
    protected static <T extends Activity> T waitNext(final Activity from, Class<T> expected) throws Exception {
        waitFor(expected.getSimpleName() + " started", new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, expected);
    }

    /** Signs in with QQ on the login screen, as a first-time user does, and returns the main screen. */
    protected static MainActivity signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_qq).performClick();
        return waitNext(login, MainActivity.class);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
