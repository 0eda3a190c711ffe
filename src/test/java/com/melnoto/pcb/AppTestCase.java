package com.melnoto.pcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.StubLocationSettings;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.stub.server.StubServer;
import com.melnoto.pcb.ui.activity.GuideActivity;
import com.melnoto.pcb.ui.activity.LoginActivity;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.SplashActivity;
import com.melnoto.pcb.ui.activity.business.TeamListNewInviteActivity;
import com.melnoto.pcb.ui.activity.setting.SettingActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBar;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.StubShareSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the stand-in server runs on the port the config names while a test runs;
 * the main looper is run until the app has what it waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    /**
     * Captured at class load, before any test changes them, so each test can restore the first
     * user and position.
     */
    private static final String QQ_USER = StubShareSettings.userId, QQ_NAME = StubShareSettings.userName;
    private static final double LATITUDE = StubLocationSettings.latitude;

    @Before
    public void startServer() throws Exception {
        // the stand-ins' in-process state belongs to the previous test's application: start afresh
        StubShareSettings.userId = QQ_USER;
        StubShareSettings.userName = QQ_NAME;
        StubLocationSettings.latitude = LATITUDE;
        ShareSDK.initSDK(app());
        EMChatManager.reset();
        // a phone's external storage is mounted (Robolectric's device reports it removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The port must match the one the app's config names, so tests cannot run side by side in
        // one JVM.
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, freeing the port for the next test.
        server.stop();
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A deadline of 30 seconds of wall time, checked every 20 ms.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs queued main-thread work, including callbacks posted from network threads,
            // before each check.
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        // Fails with a message naming what was awaited.
        assertTrue("timed out waiting for " + what, false);
    }

    /** Waits until the progress dialog shown last has closed: the app has taken the answer it waited for. */
    protected static void waitProgressClosed(String what) throws Exception {
        waitFor(what, () -> {
            Dialog progress = null;
            // Keeps the last ProgressDialog shown; earlier ones are ignored.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog) {
                    progress = dialog;
                }
            }
            // False until some progress dialog has been shown, so calling this before the app
            // shows one still waits.
            return progress != null && !progress.isShowing();
        });
    }

    /** The next activity the given one started, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second call sees the start after it.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        assertTrue("started " + intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        // setup() drives create, start and resume, and attaches a visible window.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the activity has started another one of the given class, then creates and shows it. */
    protected static <T extends Activity> T waitNext(final Activity from, Class<T> expected) throws Exception {
        waitFor(expected.getSimpleName() + " started", new Callable<Boolean>() {
            public Boolean call() {
                // peek does not consume the intent, so next() still finds it.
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

    /** Signs out of chat and signs in as another QQ user, on a phone the given degrees north of the first one. */
    protected static MainActivity signInElsewhere(String openId, String name, double north) throws Exception {
        // Empties the list of started activities, so the wait below sees only starts after the new
        // sign-in.
        while (Shadows.shadowOf(app()).getNextStartedActivity() != null) {
            // screens opened before do not count
        }
        EMChatManager.getInstance().logout(null);
        StubShareSettings.userId = openId;
        StubShareSettings.userName = name;
        // Offset from the captured base, not from the last call, so repeated calls do not add up.
        StubLocationSettings.latitude = LATITUDE + north;
        return signIn();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A record's fields from alternating keys and values, in the order given. */
    protected static Map<String, String> fieldMap(String... keysAndValues) {
        // Takes an even count of arguments; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key. A repeated key keeps its first position but takes the last value.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Starts the app from its launcher (Splash, Guide, then QQ sign-in on Login) and returns the main screen. */
    protected static MainActivity launchFromSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock 3 seconds on, so timed tasks the splash screen posted for
        // that span run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        GuideActivity guide = waitNext(splash, GuideActivity.class);
        guide.findViewById(R.id.core_guide_start).performClick();
        // No wait here: the click is expected to start Login at once.
        LoginActivity login = next(guide, LoginActivity.class);
        login.findViewById(R.id.id_qq).performClick();
        return waitNext(login, MainActivity.class);
    }

    /** Taps a menu entry of the home screen and returns the screen it opened. */
    protected static <T extends Activity> T openFromHome(MainActivity main, int menu, Class<T> screen) {
        main.findViewById(menu).performClick();
        return next(main, screen);
    }

    /** The uid of the user signed in on the app. */
    protected static String signedInUserId() {
        return PropertyPersistanceUtil.getLoginId();
    }

    /** Opens 设置 from the person tab of the main screen. */
    protected static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.core_main_tab_person).performClick();
        // Lets the tab switch settle before the settings row is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.id_common_layout42).performClick();
        return next(main, SettingActivity.class);
    }

    /** Opens 招募审核 (team requests and invitations) from the head row of the friends tab's chat list. */
    protected static TeamListNewInviteActivity openTeamInvites(MainActivity main) {
        main.findViewById(R.id.core_main_tab_friends).performClick();
        // Each idle lets the previous click's UI changes settle before the next view is looked up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.id_nav_menu2).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.core_conv_invite).performClick();
        return next(main, TeamListNewInviteActivity.class);
    }

    /**
     * Checks the screen's navigation title: its text, or the texts of its two menus, each drawn as wide as it needs,
     * centred between equal side areas of the bar that holds it.
     */
    protected static void assertNavTitleShown(Activity activity, String... titles) {
        ShadowLooper.idleMainLooper();
        // One title is checked in id_nav_text; two are checked in the two menus.
        int[] ids = titles.length == 1 ? new int[] {R.id.id_nav_text} : new int[] {R.id.id_nav_menu1, R.id.id_nav_menu2};
        View bar = activity.findViewById(titles.length == 1 ? R.id.id_nav_title_content : R.id.id_nav_menu1);
        // Climbs to the enclosing NavigationBar, which holds the side areas measured below.
        while (!(bar instanceof NavigationBar)) {
            bar = (View) bar.getParent();
        }
        for (int i = 0; i < ids.length; i++) {
            TextView text = (TextView) bar.findViewById(R.id.id_nav_title_content).findViewById(ids[i]);
            assertEquals(titles[i], text.getText().toString());
            // Truncated to whole pixels, so a fractional text width does not fail the check.
            int needs = (int) text.getPaint().measureText(titles[i]);
            int room = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
            assertTrue(titles[i] + " drawn " + room + " px wide, needs " + needs, needs > 0 && room >= needs);
        }
        int left = bar.findViewById(R.id.id_nav_left_area).getWidth(), right = bar.findViewById(R.id.id_nav_right_area).getWidth();
        // A one-pixel difference between the sides is allowed for rounding.
        assertTrue("sides " + left + " and " + right, Math.abs(left - right) <= 1);
    }

    /** Checks that the form's agreement label names, between 《》, the agreement page its link opens (titled without 发布). */
    protected static void assertAgreementLabelOpensItsPage(Activity form) {
        String label = textOf(form, R.id.id_common_xieyi);
        // The text between the first 《 and the first 》; if the label lacks either, substring
        // throws.
        String name = label.substring(label.indexOf('《') + 1, label.indexOf('》'));
        form.findViewById(R.id.id_common_xieyi).performClick();
        Intent page = Shadows.shadowOf(form).getNextStartedActivity();
        assertTrue(page.getStringExtra("web_url"), page.getStringExtra("web_url").contains("xieyi.php?xieyi="));
        // The expected page title is the label's name with every 发布 removed.
        assertEquals(label, name.replace("发布", ""), page.getStringExtra("nav_title"));
    }

    /** Clicks the right button of the screen's navigation bar. */
    protected static void clickNavRight(Activity activity) {
        activity.findViewById(R.id.id_nav_right_content).performClick();
    }

    /** Types the text into the text field of the given id. */
    protected static void typeText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the text view of the given id inside the view (a list row, a dialog, a screen's decor view). */
    protected static String textOf(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // null when the id is not found, so the caller decides how to fail.
        return view == null ? null : view.getText().toString();
    }

    /** The text of the screen's text view of the given id. */
    protected static String textOf(Activity activity, int id) {
        return textOf(activity.getWindow().getDecorView(), id);
    }

    /** The screen's pull-to-refresh list (id_common_listview) as a plain ListView. */
    protected static ListView refreshableList(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.id_common_listview)).getRefreshableView();
    }

    /** The data rows (headers and footers counted out) of the screen's pull-to-refresh list, drawn as the list draws them. */
    protected static List<View> listRows(Activity activity) {
        ListView view = refreshableList(activity);
        ListAdapter adapter = view.getAdapter();
        List<View> rows = new ArrayList<View>();
        // Skips headers at the start and footers at the end: 1 header, 5 items and 1 footer give
        // adapter positions 1 to 5.
        for (int i = view.getHeaderViewsCount(); i < adapter.getCount() - view.getFooterViewsCount(); i++) {
            // A fresh view from the adapter, with none recycled, not the row on screen.
            rows.add(adapter.getView(i, null, view));
        }
        return rows;
    }

    /** How many data rows (headers and footers counted out) the list shows; 0 before it has an adapter. */
    protected static int dataRowCount(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The n-th data row of the list, drawn as the list draws it. */
    protected static View dataRow(ListView list, int n) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }

    /** Clicks the n-th data row of the list, as a tap does. */
    protected static void clickDataRow(ListView list, int n) {
        int position = list.getHeaderViewsCount() + n;
        // The position counts header rows, as the list's item click listener receives it.
        list.performItemClick(dataRow(list, n), position, list.getAdapter().getItemId(position));
    }

    /** Clicks an area of the dialog shown last (a dialog's listeners sit on its row layouts) by its id. */
    protected static void clickDialogArea(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The message of the app's message dialog shown last while it shows, or "". */
    protected static String messageDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MessageDialog && dialog.isShowing()) {
            return ((TextView) ((MessageDialog) dialog).getEditText()).getText().toString();
        }
        return "";
    }

    /** A photo in the device's camera folder, as the image picker lists them. */
    protected static File cameraPhoto(String name, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Only pixel (0,0) is set; the rest of the image stays black.
        image.setRGB(0, 0, 0xff0000);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Answers the image picker the activity opened with a new photo, then the crop screen it opened next. */
    protected static void answerImagePickerAndCrop(Activity activity) throws Exception {
        // nanoTime in the name keeps the files of repeated calls apart.
        File file = new File(app().getCacheDir(), "picked_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(70, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2e7d32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The picker must be the next activity started for a result; the crop screen follows only
        // after the picker's answer.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(file.getPath());
        // select_result carries the picked paths as a string list.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop answer carries no data.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Opens the time picker of a row, sets its wheels to the given values in order and confirms. */
    protected static void pickTime(Activity activity, int row, int... wheelValues) {
        activity.findViewById(row).performClick();
        List<View> views = new ArrayList<View>();
        collectViews(Shadows.shadowOf(app()).getLatestPopupWindow().getContentView(), views);
        int wheel = 0;
        for (View view : views) {
            // Wheels are filled in view-tree order; extra values are ignored, and wheels beyond
            // them keep their values.
            if (view instanceof NumberPicker && wheel < wheelValues.length) {
                ((NumberPicker) view).setValue(wheelValues[wheel++]);
            }
        }
        for (View view : views) {
            // Clicks every view in the popup labelled 确定.
            if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
    }

    /** The view and all views below it. */
    protected static void collectViews(View view, List<View> out) {
        // Depth-first, with each parent added before its children.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
