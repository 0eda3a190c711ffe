/*
 * Drives the app from its splash screen with Robolectric and checks where each start lands. A
 * first run passes the guide and a third-party sign-in to the main screen, the next start goes
 * straight to main, and signing out from settings leads back to login. A loopback HTTP server on
 * port 18081 serves the signed-in account's avatar. StubShareSettings fields set the icon URL or
 * make sign-in cancel, and each test resets them in a finally block so the next test sees its
 * defaults. Other tests check how message settings shape chat notifications, and that a cancelled
 * sign-in stays on login. Assertions read the records kept by the shared server on port 18080.
 */
package com.melnoto.pcb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;

import com.melnoto.pcb.ui.activity.GuideActivity;
import com.melnoto.pcb.ui.activity.LoginActivity;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.SplashActivity;
import com.melnoto.pcb.ui.activity.chat.ChatActivity;
import com.melnoto.pcb.ui.activity.setting.SettingActivity;
import com.melnoto.pcb.ui.activity.setting.SettingMessageActivity;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import cn.sharesdk.framework.StubShareSettings;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Extends AppTestCase, which supplies the shared server and the helpers used here: next, waitNext,
 * waitFor, textOf and lastToast.
 */
public class StartTest extends AppTestCase {

    /**
     * Builds and fully sets up a splash screen, then idles the main looper through three seconds
     * of simulated time. Work the splash posts with a delay of up to that long runs before the
     * caller looks for the activity it started.
     */
    private static Activity splash() {
        // setup() takes the activity through create, start and resume, so the splash's own
        // start-up logic has run before the looper is idled.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    /**
     * Starts the avatar server before any sign-in so the icon URL can be fetched, and stops it
     * whatever the outcome.
     */
    @Test
    public void firstRunGoesThroughGuideAndLoginToMainThenStraightToMainThenLogoutToLogin() throws Exception {
        // the QQ user's avatar, as QQ serves it
        byte[] avatar = "QQ avatar bytes".getBytes(StandardCharsets.UTF_8);
        // A real socket bound on loopback, on a different port from the app's server on 18080.
        HttpServer qq = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
        // Any request under /avatar.jpg gets status 200, a Content-Length equal to the byte count,
        // and the bytes themselves. Closing the exchange ends the response.
        qq.createContext("/avatar.jpg", ex -> {
            ex.sendResponseHeaders(200, avatar.length);
            ex.getResponseBody().write(avatar);
            ex.close();
        });
        qq.start();
        // The sign-in reports this URL as the account's icon, so the app has to fetch it over
        // HTTP.
        StubShareSettings.userIcon = "http://127.0.0.1:18081/avatar.jpg";
        // The finally block clears the icon and stops the server with no delay, so a failed
        // assertion does not leave the port bound for later tests.
        try {
            firstRun(avatar);
        } finally {
            StubShareSettings.userIcon = "";
            qq.stop(0);
        }
    }

    private void firstRun(byte[] avatar) throws Exception {
        // With no stored login, the splash leads to the guide.
        GuideActivity guide = waitNext(splash(), GuideActivity.class);
        guide.findViewById(R.id.core_guide_start).performClick();
        // The guide's start button opens login directly; next is used here rather than waitNext.
        LoginActivity login = next(guide, LoginActivity.class);

        // This button starts the third-party sign-in, and waitNext waits for main to be started.
        login.findViewById(R.id.id_qq).performClick();
        MainActivity main = waitNext(login, MainActivity.class);
        // Exactly one user record exists after sign-in. Its nickname is the name the sign-in
        // reported, and its uid is the login id the app persisted.
        assertEquals(1, server.records("user").size());
        assertEquals(StubShareSettings.userName, server.records("user").get(0).get("nickname"));
        assertEquals(server.records("user").get(0).get("uid"), PropertyPersistanceUtil.getLoginId());
        // the avatar was downloaded to the device and handed on as the user's logo
        URL logo = new URL("http://127.0.0.1:18080/" + server.records("user").get(0).get("logo"));
        try (InputStream in = logo.openStream()) {
            assertArrayEquals(avatar, in.readAllBytes());
        }

        // signed in: the next start goes straight to the main screen
        waitNext(splash(), MainActivity.class);

        // the four tabs open; settings are reached from the person tab
        for (int tab : new int[] {R.id.core_main_tab_information, R.id.core_main_tab_friends, R.id.core_main_tab_person}) {
            // Each tab click is followed by idling the looper, so posted UI work for that tab runs
            // before the next click.
            main.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
        }
        // This row on the person tab starts SettingActivity. Robolectric does not launch started
        // activities itself, so the test builds one from the recorded intent.
        main.findViewById(R.id.id_common_layout42).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // The settings button signs out; waitFor polls until the settings screen is finishing.
        setting.findViewById(R.id.id_common_button).performClick();
        waitFor("logout", () -> setting.isFinishing());
        // The settings' result intent is handed back to main with the original intent and
        // RESULT_OK. After that, main must start login.
        Intent result = Shadows.shadowOf(setting).getResultIntent();
        Shadows.shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        next(main, LoginActivity.class);
        // The sign-out has to persist: a fresh splash now lands on login rather than main.
        waitNext(splash(), LoginActivity.class);
    }

    /** The colour a switch of 新消息设置 draws in its present state. */
    private static int switchColour(SettingMessageActivity settings, int id) {
        // getCurrent picks the drawable that matches the view's present state. The cast requires
        // it to be a ColorDrawable, and any other type throws ClassCastException.
        return ((ColorDrawable) settings.findViewById(id).getBackground().getCurrent()).getColor();
    }

    /** A text message to the signed-in user from the IM user given, as that user's phone sends it. */
    private static void messageFrom(String user, String text) {
        // The message is addressed to the persisted login id and passed to deliverMessage under
        // the sender's id, as though it had arrived from that user.
        EMChatManager.getInstance().deliverMessage(user, EMMessage.createTxtSendMessage(text, PropertyPersistanceUtil.getLoginId()));
    }

    @Test
    public void messageSettingsDecideHowAMessageOfAChatNotOpenIsAlerted() throws Exception {
        // The sequence is: sound is switched off, then messages from a chat that is not open, an
        // open chat, a backgrounded chat, and finally with notifications off.
        MainActivity main = launchFromSplash();
        SettingActivity setting = openSettings(main);
        // On the settings screen this row opens the message settings.
        setting.findViewById(R.id.id_common_layout1).performClick();
        SettingMessageActivity settings = next(setting, SettingMessageActivity.class);
        // The sound switch's colour is recorded before any change. Later checks compare against it
        // rather than against a fixed colour value.
        int on = switchColour(settings, R.id.switch_sound);
        // Vibrate is left untouched, so it must still draw the colour recorded as on.
        settings.findViewById(R.id.id_common_layout1).performClick(); // 声音 off
        assertEquals("关", textOf(settings, R.id.switch_sound));
        assertTrue("on and off draw alike", switchColour(settings, R.id.switch_sound) != on);
        assertEquals(on, switchColour(settings, R.id.switch_vibrate));
        // The button is pressed before any message arrives, so the alerts below follow the choices
        // just made.
        settings.findViewById(R.id.id_common_button).performClick();

        // a message whose chat is not open: a silent alert that vibrates
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first message must raise exactly one notification carrying its text.
        messageFrom("laowang", "周六打球吗");
        assertEquals(1, Shadows.shadowOf(manager).size());
        android.app.Notification alert = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("周六打球吗", alert.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The notification's channel shows the two settings: no sound, and vibration on.
        assertEquals(null, manager.getNotificationChannel(alert.getChannelId()).getSound());
        assertTrue(manager.getNotificationChannel(alert.getChannelId()).shouldVibrate());

        // with that chat open its messages give no alert; another chat's still do
        manager.cancelAll();
        // Opens a chat with the sender and runs it up to resumed. While it is in front, its own
        // messages raise nothing.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app(), ChatActivity.class).putExtra(EaseConstant.EXTRA_USER_ID, "laowang")).setup();
        messageFrom("laowang", "在吗");
        assertEquals(0, Shadows.shadowOf(manager).size());
        messageFrom("xiaoli", "来打球");
        // A different sender still alerts while that chat is open.
        assertEquals(1, Shadows.shadowOf(manager).size());
        // left in the background the chat alerts again, and the alert opens it
        chat.pause().stop();
        // Once the chat is paused and stopped, its messages alert again.
        manager.cancelAll();
        messageFrom("laowang", "人呢");
        // The notification's PendingIntent is unwrapped to the Intent it would send. It must open
        // ChatActivity for the same user id.
        Intent open = Shadows.shadowOf(Shadows.shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("laowang", open.getStringExtra(EaseConstant.EXTRA_USER_ID));
        chat.destroy();

        // notification off: no alert at all
        manager.cancelAll();
        // This row turns notifications off, which hides the sound row with View.GONE.
        settings.findViewById(R.id.id_common_layout3).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.id_common_layout1).getVisibility());
        settings.findViewById(R.id.id_common_button).performClick();
        messageFrom("laowang", "还在吗");
        // With notifications off, even a message from a chat that is not open raises nothing.
        assertEquals(0, Shadows.shadowOf(manager).size());
    }

    @Test
    public void cancelledSignInStaysOnLoginWithItsMessage() throws Exception {
        // Makes the sign-in report a cancellation. The finally block clears the flag so the other
        // tests sign in normally.
        StubShareSettings.authorizeCancelled = true;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.id_qq).performClick();
            // Idling lets the sign-in's callback run before the checks.
            ShadowLooper.idleMainLooper();
            // No activity is started, some toast is shown (its text becomes the assertion
            // message), and no user record is created.
            assertTrue(Shadows.shadowOf(login).peekNextStartedActivity() == null);
            assertTrue(lastToast(), lastToast() != null);
            assertEquals(0, server.records("user").size());
        } finally {
            StubShareSettings.authorizeCancelled = false;
        }
    }
}
