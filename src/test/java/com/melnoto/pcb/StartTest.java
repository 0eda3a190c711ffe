package com.melnoto.pcb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melnoto.pcb.ui.activity.GuideActivity;
import com.melnoto.pcb.ui.activity.LoginActivity;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.SplashActivity;
import com.melnoto.pcb.ui.activity.setting.SettingActivity;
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
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {

    private static Activity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void firstRunGoesThroughGuideAndLoginToMainThenStraightToMainThenLogoutToLogin() throws Exception {
        // the QQ user's avatar, as QQ serves it
        byte[] avatar = "QQ avatar bytes".getBytes(StandardCharsets.UTF_8);
        HttpServer qq = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
        qq.createContext("/avatar.jpg", ex -> {
            ex.sendResponseHeaders(200, avatar.length);
            ex.getResponseBody().write(avatar);
            ex.close();
        });
        qq.start();
        StubShareSettings.userIcon = "http://127.0.0.1:18081/avatar.jpg";
        try {
            firstRun(avatar);
        } finally {
            StubShareSettings.userIcon = "";
            qq.stop(0);
        }
    }

    private void firstRun(byte[] avatar) throws Exception {
        GuideActivity guide = waitNext(splash(), GuideActivity.class);
        guide.findViewById(R.id.core_guide_start).performClick();
        LoginActivity login = next(guide, LoginActivity.class);

        login.findViewById(R.id.id_qq).performClick();
        MainActivity main = waitNext(login, MainActivity.class);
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
            main.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
        }
        main.findViewById(R.id.id_common_layout42).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        setting.findViewById(R.id.id_common_button).performClick();
        waitFor("logout", () -> setting.isFinishing());
        Intent result = Shadows.shadowOf(setting).getResultIntent();
        Shadows.shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        next(main, LoginActivity.class);
        waitNext(splash(), LoginActivity.class);
    }

    @Test
    public void cancelledSignInStaysOnLoginWithItsMessage() throws Exception {
        StubShareSettings.authorizeCancelled = true;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.id_qq).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(Shadows.shadowOf(login).peekNextStartedActivity() == null);
            assertTrue(lastToast(), lastToast() != null);
            assertEquals(0, server.records("user").size());
        } finally {
            StubShareSettings.authorizeCancelled = false;
        }
    }
}
