/*
 * Robolectric tests that drive the app's race screens end to end: hubs, points races, race detail
 * and its sub-pages, publishing, schedules and scores, and the user's own races. Each test signs
 * in, seeds records through `server.add`, taps views, and uses `waitFor` to poll until
 * asynchronous loads land. It then checks both the texts the screens show and the records
 * `server.records` holds. Screens started for a result are built by hand with
 * `Robolectric.buildActivity`, and their result code and intent are passed back with
 * `receiveResult`. The private helpers read pull-to-refresh lists by asking the adapter for fresh
 * row views and gathering their visible texts. The static `StubLocationSettings.city` is shared
 * across tests, so the one test that changes it puts it back in a `finally` block.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.CommentListActivity;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.baidu.location.StubLocationSettings;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.ui.activity.business.RaceCollegeListActivity;
import com.melnoto.pcb.ui.activity.business.AlbumPublishActivity;
import com.melnoto.pcb.ui.activity.business.MyRaceHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.PointsRaceLimitedActivity;
import com.melnoto.pcb.ui.activity.business.PointsRaceListActivity;
import com.melnoto.pcb.ui.activity.business.RaceDetailActivity;
import com.melnoto.pcb.ui.activity.business.RaceNewsListActivity;
import com.melnoto.pcb.ui.activity.business.RaceTeamListActivity;
import com.melnoto.pcb.ui.activity.business.RaceTeletextListActivity;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.ui.activity.business.RacePointsTeletextListActivity;
import com.melnoto.pcb.ui.activity.business.RacePublishActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleCreateActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleListActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleManagementActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleUpdateActivity;
import com.melnoto.pcb.ui.activity.business.RaceTeamPointsListActivity;
import com.melnoto.pcb.ui.activity.business.RefereeListActivity;
import com.melnoto.pcb.ui.activity.business.RaceListCollegeActivity;
import com.melnoto.pcb.ui.activity.business.RaceLimitListActivity;
import com.melnoto.pcb.ui.activity.business.RaceListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.StubShareSettings;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 22-27: race hubs, points races, race detail and its pages, publishing, schedules and scores, my races. */
public class RaceTest extends AppTestCase {

    // ------------------------------------------------------------------ helpers

    private static Map<String, String> fields(String... kv) {
        // Builds a map from alternating key and value arguments. For example, `fields("a", "1",
        // "b", "2")` gives {a=1, b=2}, and a repeated key keeps its last value. An odd argument
        // count throws at `kv[i + 1]`.
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** A race on the server: publish_type, subject, published by uid, in Shenzhen. */
    private Map<String, String> race(String type, String subject, String uid) {
        // Seeds one publish record of the given `publish_type` (the hub tests use "4" and "12";
        // the points test uses "21" and "22"), located in Guangdong and Shenzhen. It returns the
        // map that `server.add` gives back, and callers read its `publish_id` to link enrolments,
        // albums, news and games to this race.
        return server.add("publish", fields("publish_type", type, "subject", subject, "uid", uid, "province", "广东",
                "city", "深圳", "start_time", "2026-12-20 09:00", "contact_name", "张三", "phone", "13800000000"));
    }

    /**
     * Every list screen here keeps its rows in a `PullToRefreshListView` under
     * `id_common_listview`. The inner `ListView` it wraps is what holds the adapter, headers and
     * footers.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.id_common_listview)).getRefreshableView();
    }

    /** The i-th data row's view (after the list's headers), as the adapter binds it. */
    private static View row(ListView list, int i) {
        // Passing a null convertView makes the adapter bind a new row view on each call. A later
        // call therefore reflects only changes to the adapter's data, which is how the like and
        // view counts are re-read in `likingAndViewingRaceNewsCountsThem`.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** Taps the i-th data row (after the list's headers). */
    private static void click(ListView list, int i) {
        // The adapter position counts header rows, so the data index is shifted by them. With one
        // header, i = 0 becomes position 1, the same position a real tap on the first data row
        // would report. The id passed is always 0.
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The texts of each data row the list shows (headers and footers left out), joined per row. */
    private static List<String> rows(ListView list) {
        // A list whose adapter is not set yet yields an empty result, so `waitFor` conditions
        // built on it simply stay false until data arrives.
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        // Positions run from the header count up to the count minus the footers. With one header,
        // three data rows and one footer (count 5), positions 1 to 3 are read and three strings
        // come back.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            StringBuilder text = new StringBuilder();
            // Each entry is the row's visible texts in depth-first order, each followed by `|`.
            // For example, a row showing a title and a time gives "title|time|".
            texts(adapter.getView(i, null, list), text);
            out.add(text.toString());
        }
        return out;
    }

    private static void texts(View view, StringBuilder out) {
        // Only the `TextView`'s own visibility is checked, and `EditText`s count as `TextView`s. A
        // `ViewGroup` is descended into whatever its visibility, so a visible text inside a hidden
        // container still counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Matches a substring of any one row's joined text. A phrase split across two `TextView`s has
     * a `|` between its parts and will not match.
     */
    private static boolean shows(ListView list, String text) {
        for (String row : rows(list)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The app's start (SplashActivity) sets up ShareSDK; the IM stand-in starts with nobody signed in. */
    @Before
    public void freshStart() {
        // Runs before every test, so each test starts with the SDK set up and no chat user signed
        // in, whatever test ran before it.
        ShareSDK.initSDK(app());
        EMChatManager.reset();
    }

    private static String uid() {
        // Reads the signed-in user's id from the app's persisted properties. Tests compare record
        // `uid` fields with it, so it is only meaningful after `signIn()`.
        return com.melnoto.pcb.util.PropertyPersistanceUtil.getLoginId();
    }

    // ------------------------------------------------------------------ race hubs

    @Test
    public void raceHubsShowTheirNearbyRacesAndNewsAndOpenRaceListDetailAndPublish() throws Exception {
        MainActivity main = signIn();
        // Type "4" belongs to the height-limited hub and "12" to the college hub. The assertions
        // below check that each hub shows only its own type.
        race("4", "深圳限高杯", uid());
        race("12", "深圳大学联赛", uid());
        server.add("information", fields("type", "1", "subject", "限高赛资讯"));
        // Information records are split by `type` the same way: "1" shows in the height-limited
        // hub and "2" in the college hub.
        server.add("information", fields("type", "2", "subject", "大学赛资讯"));

        main.findViewById(R.id.id_menu_events).performClick();
        RaceLimitListActivity hub = next(main, RaceLimitListActivity.class);
        ListView header = (ListView) hub.findViewById(R.id.id_common_listview2);
        ListView news = list(hub);
        // The hub loads its race header list and its news list separately, so the test waits until
        // both contain the seeded subjects.
        waitFor("races and news", () -> shows(header, "深圳限高杯") && shows(news, "限高赛资讯"));
        assertTrue(!shows(header, "深圳大学联赛") && !shows(news, "大学赛资讯"));

        click(news, 0);
        // A news row does not open a typed screen. It starts an activity whose `share_title` extra
        // carries the news subject.
        assertEquals("限高赛资讯", Shadows.shadowOf(hub).getNextStartedActivity().getStringExtra("share_title"));
        click(header, 0);
        RaceDetailActivity detail = next(hub, RaceDetailActivity.class);
        assertEquals("深圳限高杯", ((TextView) detail.findViewById(R.id.id_common_text)).getText().toString());
        // The hub's publish button passes its numeric race type as `info_type`. The college hub
        // passes "12" in the same way below.
        hub.findViewById(R.id.id_common_button).performClick();
        assertEquals("4", Shadows.shadowOf(hub).getNextStartedActivity().getStringExtra("info_type"));
        hub.findViewById(R.id.id_common_layout11).performClick();
        RaceListActivity all = next(hub, RaceListActivity.class);
        waitFor("the race list", () -> shows(list(all), "深圳限高杯"));
        // Exactly one row shows that the full list filters by type and leaves out the college race
        // seeded above.
        assertEquals(1, rows(list(all)).size());

        main.findViewById(R.id.id_menu_events_college).performClick();
        RaceCollegeListActivity college = next(main, RaceCollegeListActivity.class);
        waitFor("college races and news", () -> shows((ListView) college.findViewById(R.id.id_common_listview2), "深圳大学联赛")
                && shows(list(college), "大学赛资讯"));
        college.findViewById(R.id.id_common_button).performClick();
        assertEquals("12", Shadows.shadowOf(college).getNextStartedActivity().getStringExtra("info_type"));
        college.findViewById(R.id.id_common_layout11).performClick();
        RaceListCollegeActivity collegeAll = next(college, RaceListCollegeActivity.class);
        waitFor("the college race list", () -> shows(list(collegeAll), "深圳大学联赛"));
        click(list(collegeAll), 0);
        // Unlike the publish button, a college race row passes a text label as `info_type` rather
        // than the numeric code.
        assertEquals("大学篮球赛事", Shadows.shadowOf(collegeAll).getNextStartedActivity().getStringExtra("info_type"));
    }

    // ------------------------------------------------------------------ points races

    @Test
    public void pointsRacesListByCategoryAndRegionAndOpenAsCityPointsRaces() throws Exception {
        MainActivity main = signIn();
        // Type "21" is the city points race and "22" the college points race. The news record
        // below links to the city race through `saishi_id` holding its `publish_id`.
        Map<String, String> race = race("21", "深圳同城积分赛", uid());
        race("22", "深圳大学积分赛", uid());
        server.add("publish", fields("saishi_id", race.get("publish_id"), "subject", "首轮战报", "content", "猛龙胜"));
        // A second city points race in Guangzhou, so the region filter has something to tell
        // apart.
        server.add("publish", fields("publish_type", "21", "subject", "广州同城积分赛", "province", "广东", "city", "广州"));

        main.findViewById(R.id.id_menu_pointsrace).performClick();
        PointsRaceLimitedActivity hub = next(main, PointsRaceLimitedActivity.class);
        // `city` is a static field read by the location code, and this test changes it twice. The
        // `finally` block below puts Shenzhen back, because the field outlives this test.
        StubLocationSettings.city = null; // no fix yet: the college list is not limited to a region
        PointsRaceListActivity city;
        try {
            hub.findViewById(R.id.id_common_layout2).performClick();
            PointsRaceListActivity college = next(hub, PointsRaceListActivity.class);
            assertNavTitleShown(college, "同城大学积分赛");
            waitFor("college points races", () -> shows(list(college), "深圳大学积分赛"));
            // One row means the college list shows only the type "22" race, even though no region
            // limit applies.
            assertEquals(1, rows(list(college)).size());
            StubLocationSettings.city = "广州市"; // located in Guangzhou: the city list asks again for Guangzhou's races
            hub.findViewById(R.id.id_common_layout1).performClick();
            city = next(hub, PointsRaceListActivity.class);
            // Both checks are needed. Exactly one row that is the Guangzhou race shows the city
            // list filtered by the located city and not merely loaded.
            waitFor("the races in Guangzhou", () -> rows(list(city)).size() == 1 && shows(list(city), "广州同城积分赛"));
        } finally {
            StubLocationSettings.city = "深圳市";
        }
        // The right-hand nav item starts a region picker. Answering it with province and city
        // extras makes the list reload for that region.
        city.findViewById(R.id.id_nav_right_content).performClick();
        Intent picker = Shadows.shadowOf(city).getNextStartedActivity();
        Shadows.shadowOf(city).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("location_province", "广东").putExtra("location_city", "深圳"));
        waitFor("the races in Shenzhen", () -> rows(list(city)).size() == 1 && shows(list(city), "深圳同城积分赛"));

        click(list(city), 0);
        RaceDetailActivity detail = next(city, RaceDetailActivity.class);
        // Opened from a points list, the detail screen receives a text label as `info_type`. The
        // next line checks that this kind of race hides the container `btn_container_group_list`.
        assertEquals("同城积分赛", detail.getIntent().getStringExtra("info_type"));
        waitFor("the race's detail", () -> "深圳同城积分赛".equals(((TextView) detail.findViewById(R.id.id_common_text)).getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_container_group_list).getVisibility());
        detail.findViewById(R.id.id_common_button1).performClick();
        RacePointsTeletextListActivity news = next(detail, RacePointsTeletextListActivity.class);
        waitFor("the race's news", () -> shows(list(news), "首轮战报"));
        click(list(news), 0);
        assertEquals("首轮战报", Shadows.shadowOf(news).getNextStartedActivity().getStringExtra("share_title"));
    }

    // ------------------------------------------------------------------ race detail and its pages

    /** A height-limited race published by another user, with a team that has enrolled and an album of the race. */
    private Map<String, String> raceOfAnother() {
        // Two extra users make this race belong to someone other than the signed-in user. After
        // seeding, `enrol` holds one record and `publish` holds two, the race at index 0 and the
        // album at index 1, and later counts depend on this.
        Map<String, String> host = server.add("user", fields("weixin_or_qq", "host", "nickname", "赛事方"));
        Map<String, String> race = server.add("publish", fields("publish_type", "4", "uid", host.get("uid"), "subject", "南山限高赛",
                "address", "南山体育馆", "company", "南山体育局", "company_main", "篮协", "contact_name", "李四", "phone", "13900000000",
                "money", "500", "start_time", "2026-12-20 09:00", "end_time", "2026-12-27 18:00", "content", "八队参赛",
                "province", "广东", "city", "深圳"));
        Map<String, String> player = server.add("user", fields("weixin_or_qq", "player", "nickname", "老王"));
        Map<String, String> team = server.add("team", fields("uid", player.get("uid"), "group_name", "南山猛龙", "signature", "冲冲冲"));
        server.add("member", fields("group_id", team.get("group_id"), "uid", player.get("uid")));
        server.add("enrol", fields("publish_id", race.get("publish_id"), "uid", player.get("uid"), "type", "限高篮球赛事"));
        // Type "5" is an album of the race, linked to it by `saishi_id`. The album and news
        // screens both list it by its content.
        server.add("publish", fields("publish_type", "5", "saishi_id", race.get("publish_id"), "uid", player.get("uid"), "content", "决赛集锦"));
        return race;
    }

    private static RaceDetailActivity detail(Activity from, Map<String, String> race) {
        // Opens the detail screen the way the app does, labelled as a height-limited race, and
        // returns the activity `next` finds started from `from`.
        ActivityUtil.startActivityRaceDetail(from, "限高篮球赛事", race.get("subject"), race.get("publish_id"), false);
        return next(from, RaceDetailActivity.class);
    }

    /**
     * Reads a `TextView` inside a row view, as the row helper binds it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a dialog button where a finger would: on the area around the button's text that holds the listener. */
    private static void press(View button) {
        ((View) button.getParent()).performClick();
    }

    /**
     * Returns the latest dialog shown by any code. Tests compare it by identity to tell whether a
     * new dialog has replaced an earlier one.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void raceDetailShowsTheRaceEnrolsAndOpensTeamsAlbumsNewsPointsAndInvite() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = raceOfAnother();
        RaceDetailActivity detail = detail(main, race);
        // The address field fills in only after the race has loaded, so waiting on it makes the
        // other field checks below safe to run.
        waitFor("the race", () -> "南山体育馆".equals(text(detail, R.id.id_common_edittext3)));
        assertEquals("南山限高赛", text(detail, R.id.id_common_text));
        assertEquals("南山体育局", text(detail, R.id.id_common_edittext4));
        assertEquals("2026-12-20 09:00", text(detail, R.id.id_common_edittext1));

        // Enrolling first asks for confirmation in a `MessageDialog`. Pressing its positive button
        // sends the enrolment.
        detail.findViewById(R.id.id_menubar_enroll).performClick();
        MessageDialog confirm = (MessageDialog) dialog();
        assertEquals("报名参加限高篮球赛事？", ((TextView) confirm.getTitleText()).getText().toString());
        press(confirm.getPositiveButton());
        // Two records means the seeded enrolment plus the new one. Waiting for a different dialog
        // also waits for the success message to replace the confirmation.
        waitFor("the enrolment", () -> server.records("enrol").size() == 2 && dialog() != confirm);
        // New records are appended after the seeded ones, so index 1 is the enrolment this user
        // just made.
        Map<String, String> enrol = server.records("enrol").get(1);
        assertEquals(uid(), enrol.get("uid"));
        assertEquals(race.get("publish_id"), enrol.get("publish_id"));
        assertEquals("限高篮球赛事", enrol.get("type"));
        assertEquals("恭喜，报名成功！", ((TextView) ((MessageDialog) dialog()).getEditText()).getText().toString());

        detail.findViewById(R.id.id_common_button2).performClick();
        RaceTeamListActivity teams = next(detail, RaceTeamListActivity.class);
        waitFor("the enrolled teams", () -> shows(list(teams), "南山猛龙"));
        click(list(teams), 0);
        // Tapping an enrolled team passes the team's `group_id` as `info_id` to the screen it
        // starts.
        assertEquals(server.records("team").get(0).get("group_id"), Shadows.shadowOf(teams).getNextStartedActivity().getStringExtra("info_id"));

        detail.findViewById(R.id.id_common_button1).performClick();
        RaceTeletextListActivity albums = next(detail, RaceTeletextListActivity.class);
        waitFor("the race's albums", () -> shows(list(albums), "决赛集锦"));
        // Here the signed-in user published neither the race nor the album, and the delete icon is
        // `INVISIBLE`. In `theOrganiserDeletesAnAlbumOfHisRace`, where the user published both,
        // the same icon is `VISIBLE`.
        assertEquals(View.INVISIBLE, row(list(albums), 0).findViewById(R.id.id_common_imageview14).getVisibility());

        detail.findViewById(R.id.id_common_button4).performClick();
        RaceNewsListActivity news = next(detail, RaceNewsListActivity.class);
        // The race's news list shows the same type "5" album record that the album list shows.
        waitFor("the race's news", () -> shows(list(news), "决赛集锦"));

        // The invite intent carries the race's id, its subject as `message_title` and its address
        // as `message_content`.
        detail.findViewById(R.id.id_menubar_invite).performClick();
        Intent invite = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(race.get("publish_id"), invite.getStringExtra("info_id"));
        assertEquals("南山限高赛", invite.getStringExtra("message_title"));
        assertEquals("南山体育馆", invite.getStringExtra("message_content"));
    }

    @Test
    public void enrollingTwiceShowsTheServersReason() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = raceOfAnother();
        // The signed-in user is already enrolled, so the server refuses the second enrolment. The
        // app shows the reason as a toast, and the count stays at the player's record plus this
        // one.
        server.add("enrol", fields("publish_id", race.get("publish_id"), "uid", uid(), "type", "限高篮球赛事"));
        RaceDetailActivity detail = detail(main, race);
        detail.findViewById(R.id.id_menubar_enroll).performClick();
        press(((MessageDialog) dialog()).getPositiveButton());
        waitFor("the refusal", () -> "您已报名".equals(lastToast()));
        assertEquals(2, server.records("enrol").size());
    }

    @Test
    public void likingAndViewingRaceNewsCountsThem() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = raceOfAnother();
        ActivityUtil.startActivityRaceNewsList(main, uid(), race.get("publish_id"));
        RaceNewsListActivity news = next(main, RaceNewsListActivity.class);
        waitFor("the race's news", () -> shows(list(news), "决赛集锦"));
        row(list(news), 0).findViewById(R.id.id_common_imageview3).performClick();
        // The like count in the row changes at once from the adapter's data, before the server
        // records the like. That is why it is checked before waiting for the `operation` record.
        assertEquals("1", text(row(list(news), 0), R.id.id_common_text3));
        waitFor("the like", () -> server.records("operation").size() == 1);
        assertEquals(uid(), server.records("operation").get(0).get("uid"));
        assertEquals("zan", server.records("operation").get(0).get("op"));

        row(list(news), 0).findViewById(R.id.id_common_imageview4).performClick();
        Intent open = Shadows.shadowOf(news).getNextStartedActivity();
        // The comment screen is started for a result, so the test builds it from that intent, then
        // feeds its result back to the news list.
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        waitFor("the view counted", () -> comments.mNewViewNumber == 1);
        // Index 1 is the album record seeded by `raceOfAnother`, and its `view_count` rises when
        // the comment screen opens.
        assertEquals("1", server.records("publish").get(1).get("view_count"));
        comments.findViewById(R.id.id_nav_left_content).performClick();
        // Only once the comment screen's result reaches the news list does the row's view count
        // (`id_common_text2`) show 1.
        Shadows.shadowOf(news).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(comments).getResultIntent());
        assertEquals("1", text(row(list(news), 0), R.id.id_common_text2));
    }

    @Test
    public void theOrganiserDeletesAnAlbumOfHisRace() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = race("4", "我的限高赛", uid());
        // The signed-in user published both the race and the album, which makes the delete icon
        // visible.
        server.add("publish", fields("publish_type", "5", "saishi_id", race.get("publish_id"), "uid", uid(), "content", "开幕式"));
        RaceDetailActivity detail = detail(main, race);
        waitFor("the race", () -> "我的限高赛".equals(text(detail, R.id.id_common_text)));
        detail.findViewById(R.id.id_common_button1).performClick();
        RaceTeletextListActivity albums = next(detail, RaceTeletextListActivity.class);
        waitFor("the race's albums", () -> shows(list(albums), "开幕式"));
        View delete = row(list(albums), 0).findViewById(R.id.id_common_imageview14);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        press(((MessageDialog) dialog()).getPositiveButton());
        waitFor("the album gone", () -> rows(list(albums)).isEmpty());
        // Only the race's own publish record remains once the album is deleted.
        assertEquals(1, server.records("publish").size());
    }

    // ------------------------------------------------------------------ publish a race

    /** Answers the image picker with a new photo, then the crop screen the publish screen opened next. */
    private static void pickImage(Activity activity) throws Exception {
        // The image cell starts a picker for a result. The picked path comes back in the
        // `select_result` string list, and the publish screen then starts a crop screen for a
        // result.
        activity.findViewById(R.id.id_common_imageview1).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request asks for an output width of 700. Its result is answered with an empty
        // intent.
        assertEquals(700, crop.getIntExtra("outputX", 0));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the picker the activity started for a result (region, school...) with the given extras. */
    private static void answer(Activity activity, String... extras) {
        // `getNextStartedActivityForResult` takes the next pending request off the queue. Each
        // call therefore answers one picker, in the order they were started.
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // Extras are alternating name and value pairs, for example `answer(a, "location_school",
        // "深圳大学")`.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
    }

    private static String year() {
        // `pickTime` takes only month, day, hour and minute, so the form fills in the current
        // year. The expected times are built with this value.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** Fills the whole race form except the picture and the school. */
    private static void fillRace(Activity publish, String subject) {
        type(publish, R.id.id_common_row_cell_text13, subject);
        // `layout2`, `layout3` and `layout4` set the start, end and stop times that the publish
        // record stores as `start_time`, `end_time` and `stop_time`.
        pickTime(publish, R.id.id_common_layout2, 12, 20, 9, 0);
        pickTime(publish, R.id.id_common_layout3, 12, 27, 18, 0);
        pickTime(publish, R.id.id_common_layout4, 12, 18, 12, 0);
        type(publish, R.id.id_common_row_cell_text63, "8");
        // `layout5` starts the region picker, which is answered right away with Guangdong and
        // Shenzhen.
        publish.findViewById(R.id.id_common_layout5).performClick();
        answer(publish, "location_province", "广东", "location_city", "深圳");
        type(publish, R.id.id_common_row_cell_text403, "南山体育馆");
        publish.findViewById(R.id.id_common_layout7).performClick();
        // `layout7` opens a fee dialog. Tapping its first option sets the money field that the
        // publish test expects to read "免费".
        dialog().findViewById(R.id.id_common_dialog_relativelayout1).performClick();
        type(publish, R.id.id_common_row_cell_text503, "篮协");
        type(publish, R.id.id_common_row_cell_text83, "南山体育局");
        type(publish, R.id.id_common_row_cell_text93, "李四");
        type(publish, R.id.id_common_row_cell_text103, "13900000000");
        type(publish, R.id.id_common_row_cell_text203, "八队参赛");
    }

    private static void submit(Activity activity) {
        // The right-hand nav item submits the form. Each screen checks its fields first and stops
        // at the first that fails.
        activity.findViewById(R.id.id_nav_right_content).performClick();
    }

    @Test
    public void aRaceIsPublishedWithItsPictureFromTheHubAndListed() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.id_menu_events).performClick();
        RaceLimitListActivity hub = next(main, RaceLimitListActivity.class);
        hub.findViewById(R.id.id_common_button).performClick();
        RacePublishActivity publish = next(hub, RacePublishActivity.class);
        // The school row (`layout70`) is hidden when publishing from the height-limited hub. The
        // college test checks that it is visible.
        assertEquals(View.GONE, publish.findViewById(R.id.id_common_layout70).getVisibility());
        pickImage(publish);
        fillRace(publish, "南山限高赛");
        assertEquals("免费", text(publish, R.id.id_common_row_cell_text73));
        assertEquals(year() + "-12-20 09:00", text(publish, R.id.id_common_row_cell_text23));
        submit(publish);
        // The screen finishes only after both the picture upload and the publish have succeeded,
        // so `isFinishing` marks the end of the submit.
        waitFor("the race published", publish::isFinishing);

        Map<String, String> race = server.records("publish").get(0);
        // The picture is uploaded first, and its stored path becomes the race's `images` field.
        assertEquals(server.records("image").get(0).get("path"), race.get("images"));
        Map<String, String> expected = fields("uid", uid(), "publish_type", "4", "subject", "南山限高赛",
                "start_time", year() + "-12-20 09:00", "end_time", year() + "-12-27 18:00", "stop_time", year() + "-12-18 12:00",
                "join_number", "8", "province", "广东", "city", "深圳", "address", "南山体育馆", "money", "免费",
                "company_main", "篮协", "company", "南山体育局", "contact_name", "李四", "phone", "13900000000", "content", "八队参赛");
        for (Map.Entry<String, String> field : expected.entrySet()) {
            // The field's key is used as the assertion message, so a failure names the field that
            // differs.
            assertEquals(field.getKey(), field.getValue(), race.get(field.getKey()));
        }
        hub.findViewById(R.id.id_common_layout11).performClick();
        RaceListActivity all = next(hub, RaceListActivity.class);
        waitFor("the new race listed", () -> shows(list(all), "南山限高赛"));
    }

    @Test
    public void theRaceFormSaysWhatIsMissingOrWrongFieldByField() throws Exception {
        MainActivity main = signIn();
        ActivityUtil.startActivityRacePublish(main, "4");
        RacePublishActivity publish = next(main, RacePublishActivity.class);
        submit(publish);
        assertEquals("请选择图片！", lastToast());
        pickImage(publish);
        submit(publish);
        assertEquals("请填写赛事名称！", lastToast());
        fillRace(publish, "南山限高赛");
        // A team count of "0" counts as not filled in.
        type(publish, R.id.id_common_row_cell_text63, "0");
        submit(publish);
        assertEquals("请填写参与的球队数目！", lastToast());
        type(publish, R.id.id_common_row_cell_text63, "8");
        // A five-digit number is rejected as not a real phone number.
        type(publish, R.id.id_common_row_cell_text103, "12345");
        submit(publish);
        assertEquals("请填写真实电话号码！", lastToast());
        type(publish, R.id.id_common_row_cell_text103, "13900000000");
        // The agreement box starts checked, so tapping it here unchecks it to trigger the
        // agreement message.
        publish.findViewById(R.id.id_common_layout_check).performClick();
        submit(publish);
        assertEquals("请同意《发布限高赛事协议》", lastToast());
        assertAgreementLabelOpensItsPage(publish);
        // No submit that failed a check uploaded a picture or created a race.
        assertEquals(0, server.records("image").size());
        assertEquals(0, server.records("publish").size());

        publish.findViewById(R.id.id_common_layout_check).performClick();
        // The server is stopped after the agreement is checked again, so every check passes and
        // the upload itself fails. The screen then stays open instead of finishing.
        server.stop();
        submit(publish);
        waitFor("the upload's failure", () -> lastToast().startsWith("上传图片失败"));
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void aCollegeRaceNeedsItsSchool() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.id_menu_events_college).performClick();
        RaceCollegeListActivity hub = next(main, RaceCollegeListActivity.class);
        hub.findViewById(R.id.id_common_button).performClick();
        RacePublishActivity publish = next(hub, RacePublishActivity.class);
        // From the college hub, the school row is shown and the agreement label names the college
        // race agreement.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.id_common_layout70).getVisibility());
        assertEquals("同意《发布大学赛事协议》", text(publish, R.id.id_common_xieyi));
        pickImage(publish);
        fillRace(publish, "深大联赛");
        submit(publish);
        assertEquals("请填写学校！", lastToast());
        // `layout60` starts the school picker. Its `location_school` answer is stored as the
        // race's `school`.
        publish.findViewById(R.id.id_common_layout60).performClick();
        answer(publish, "location_school", "深圳大学");
        submit(publish);
        waitFor("the race published", publish::isFinishing);
        // Published from the college hub, the race gets type "12".
        assertEquals("12", server.records("publish").get(0).get("publish_type"));
        assertEquals("深圳大学", server.records("publish").get(0).get("school"));
    }

    // ------------------------------------------------------------------ schedules and scores

    /** My race with two teams enrolled (南山猛龙 first, 福田飞鹰 second) and a referee in town. */
    private Map<String, String> myRaceWithTeams() {
        Map<String, String> race = race("4", "我的限高赛", uid());
        // Each side gets its own user, team, member link and enrolment. The team list therefore
        // shows the first team at row 0 and the second at row 1.
        for (String[] side : new String[][]{{"老王", "南山猛龙"}, {"小李", "福田飞鹰"}}) {
            Map<String, String> player = server.add("user", fields("weixin_or_qq", side[0], "nickname", side[0]));
            Map<String, String> team = server.add("team", fields("uid", player.get("uid"), "group_name", side[1]));
            server.add("member", fields("group_id", team.get("group_id"), "uid", player.get("uid")));
            server.add("enrol", fields("publish_id", race.get("publish_id"), "uid", player.get("uid"), "type", "限高篮球赛事"));
        }
        // `caipan_or_not` "1" puts this user in the referee list. The referee's `username` is what
        // the score screen shows.
        server.add("user", fields("weixin_or_qq", "referee", "nickname", "老裁判", "username", "张裁判", "caipan_or_not", "1"));
        return race;
    }

    private String teamId(String name) {
        // Finds the `group_id` of the first team with this name, or returns null when none
        // matches.
        for (Map<String, String> team : server.records("team")) {
            if (name.equals(team.get("group_name"))) {
                return team.get("group_id");
            }
        }
        return null;
    }

    /** Taps a team's logo on a schedule screen and picks the enrolled team of the given row in the list that opens. */
    private static void pickTeam(Activity from, int logo, int row) throws Exception {
        from.findViewById(logo).performClick();
        Intent open = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        // The team list is started for a result, so it is built from that intent. Its result code
        // and intent, set by the row tap, are passed back to the screen that asked.
        RaceTeamListActivity teams = Robolectric.buildActivity(RaceTeamListActivity.class, open).setup().get();
        waitFor("the enrolled teams", () -> rows(list(teams)).size() == 2);
        click(list(teams), row);
        Shadows.shadowOf(from).receiveResult(open, Shadows.shadowOf(teams).getResultCode(), Shadows.shadowOf(teams).getResultIntent());
    }

    /** Chooses an item of the list dialog shown last. */
    private static void choose(String item) {
        // `items.getAdapter().getItem(i)` is compared with `equals`, so the dialog's items must be
        // the exact strings. A missing item fails the test with its name.
        ListView items = (ListView) dialog().findViewById(R.id.id_common_dialog_relativelayout2);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        assertTrue("no item " + item, false);
    }

    private static String message() {
        // Returns "" when the latest dialog is not a `MessageDialog`, so `waitFor` conditions that
        // compare it keep polling instead of throwing.
        return dialog() instanceof MessageDialog ? ((TextView) ((MessageDialog) dialog()).getEditText()).getText().toString() : "";
    }

    private static RaceScheduleListActivity scheduleList(Activity from, Map<String, String> race, boolean isSchedule) {
        // `isSchedule` chooses between the list used to add and delete games (true) and the one
        // used to enter scores (false), as the tests' flows show.
        ActivityUtil.startActivityRaceScheduleList(from, race.get("publish_id"), "限高篮球赛事", isSchedule, true);
        return next(from, RaceScheduleListActivity.class);
    }

    /** Opens the screen the list started for a result from its row, after choosing the given action. */
    private static <T extends Activity> T fromRow(Activity list, int row, String action, Class<T> screen) {
        // A row tap opens an action dialog, and the chosen action starts its screen for a result.
        // That screen is built from the intent and returned.
        click(list(list), row);
        choose(action);
        Intent open = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    @Test
    public void theOrganiserEntersAGameAndItsScoreWithARefereeAndThePointsFollow() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = myRaceWithTeams();

        RaceScheduleListActivity schedule = scheduleList(main, race, true);
        // The schedule list's right-hand nav item starts the game-creation screen for a result.
        schedule.findViewById(R.id.id_nav_right_content).performClick();
        Intent openCreate = Shadows.shadowOf(schedule).getNextStartedActivityForResult().intent;
        RaceScheduleCreateActivity create = Robolectric.buildActivity(RaceScheduleCreateActivity.class, openCreate).setup().get();
        // Row 0 becomes the left team and row 1 the right team, so `team_id1` and `team_id2` are
        // checked against those two names below.
        pickTeam(create, R.id.id_common_imageview1, 0);
        pickTeam(create, R.id.id_common_imageview2, 1);
        assertEquals("福田飞鹰", text(create, R.id.id_common_text2));
        pickTime(create, R.id.id_common_layout3, 12, 20, 9, 0);
        create.findViewById(R.id.id_nav_right_content).performClick();
        // The game record and the success message both arrive asynchronously, so both are waited
        // for.
        waitFor("the game saved", () -> server.records("schedule").size() == 1 && "录入成功".equals(message()));
        Map<String, String> game = server.records("schedule").get(0);
        assertEquals(race.get("publish_id"), game.get("publish_id"));
        assertEquals(teamId("南山猛龙"), game.get("team_id1"));
        assertEquals(teamId("福田飞鹰"), game.get("team_id2"));
        assertEquals(year() + "-12-20 09:00", game.get("start_time"));
        // The create screen finishes only once its success dialog is confirmed. Its result then
        // makes the schedule list reload and show the new game.
        press(((MessageDialog) dialog()).getPositiveButton());
        assertTrue(create.isFinishing());
        Shadows.shadowOf(schedule).receiveResult(openCreate, Shadows.shadowOf(create).getResultCode(), Shadows.shadowOf(create).getResultIntent());
        waitFor("the game listed", () -> shows(list(schedule), "南山猛龙") && shows(list(schedule), "福田飞鹰"));
        assertEquals(year() + "-12-20 09:00", text(row(list(schedule), 0), R.id.id_common_text54));

        RaceScheduleListActivity scores = scheduleList(main, race, false);
        waitFor("the game listed", () -> rows(list(scores)).size() == 1);
        RaceScheduleUpdateActivity update = fromRow(scores, 0, "修改比分", RaceScheduleUpdateActivity.class);
        assertEquals("南山猛龙", text(update, R.id.id_common_text1));
        // 88 for the left team and 76 for the right. The score fields are saved as `score1` and
        // `score2`.
        type(update, R.id.id_common_row_cell_text13, "88");
        type(update, R.id.id_common_row_cell_text23, "76");
        // `layout5` starts the referee list for a result. Picking its only row fills in the
        // referee's `username` and stores their uid as `caipan_id`.
        update.findViewById(R.id.id_common_layout5).performClick();
        Intent openReferees = Shadows.shadowOf(update).getNextStartedActivityForResult().intent;
        RefereeListActivity referees = Robolectric.buildActivity(RefereeListActivity.class, openReferees).setup().get();
        waitFor("the referees", () -> rows(list(referees)).size() == 1);
        click(list(referees), 0);
        Shadows.shadowOf(update).receiveResult(openReferees, Shadows.shadowOf(referees).getResultCode(), Shadows.shadowOf(referees).getResultIntent());
        assertEquals("张裁判", text(update, R.id.id_common_row_cell_text53));
        update.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("the score saved", () -> "88".equals(server.records("schedule").get(0).get("score1"))
                && "录入成功!\n比分结果在24小时后不能任意修改!".equals(message()));
        game = server.records("schedule").get(0);
        assertEquals("76", game.get("score2"));
        assertEquals(server.records("user").get(3).get("uid"), game.get("caipan_id"));
        update.findViewById(R.id.id_nav_left_content).performClick();
        // The score screen was built from the intent the list started, so `update.getIntent()` is
        // that same intent, and its result updates the list's row scores.
        Shadows.shadowOf(scores).receiveResult(update.getIntent(), Shadows.shadowOf(update).getResultCode(), Shadows.shadowOf(update).getResultIntent());
        assertEquals("88", text(row(list(scores), 0), R.id.id_common_text51));
        assertEquals("76", text(row(list(scores), 0), R.id.id_common_text52));

        RaceDetailActivity detail = detail(main, race);
        detail.findViewById(R.id.id_common_button5).performClick();
        RaceTeamPointsListActivity points = next(detail, RaceTeamPointsListActivity.class);
        // Both enrolled teams show in the points table once the score is in.
        waitFor("the points", () -> rows(list(points)).size() == 2);
        assertEquals("南山猛龙", text(row(list(points), 0), R.id.id_common_text2));
        // After the 88 to 76 win, the first row is the winner with 3 in `id_common_text6`, and the
        // second row has 1 in `id_common_text4`.
        assertEquals("3", text(row(list(points), 0), R.id.id_common_text6));
        assertEquals("1", text(row(list(points), 1), R.id.id_common_text4));
        detail.findViewById(R.id.id_common_button3).performClick();
        RaceScheduleListActivity readOnly = next(detail, RaceScheduleListActivity.class);
        waitFor("the games", () -> shows(list(readOnly), "88"));
        // The read-only schedule opened from the race detail has no actions. Tapping a row leaves
        // the same dialog as the latest one.
        Dialog shown = dialog();
        click(list(readOnly), 0);
        assertTrue(dialog() == shown); // no actions for a reader
    }

    private Map<String, String> game(Map<String, String> race) {
        // Seeds one game between the two enrolled teams, left then right, with no scores and
        // status "未开始".
        return server.add("schedule", fields("publish_id", race.get("publish_id"), "team_id1", teamId("南山猛龙"),
                "team_id2", teamId("福田飞鹰"), "start_time", "2026-12-20 09:00", "saishi_status", "未开始"));
    }

    @Test
    public void aGameNeedsTwoDifferentTeamsAndATime() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = myRaceWithTeams();
        ActivityUtil.startActivityRaceScheduleCreate(main, 1001, race.get("publish_id"), "限高篮球赛事");
        RaceScheduleCreateActivity create = next(main, RaceScheduleCreateActivity.class);
        create.findViewById(R.id.id_nav_right_content).performClick();
        assertEquals("请选择左边球队！", lastToast());
        pickTeam(create, R.id.id_common_imageview1, 0);
        create.findViewById(R.id.id_nav_right_content).performClick();
        assertEquals("请选择右边球队！", lastToast());
        // Row 0 on both sides picks the same team, which triggers the different-teams message.
        pickTeam(create, R.id.id_common_imageview2, 0);
        create.findViewById(R.id.id_nav_right_content).performClick();
        assertEquals("请选择两支不同球队！", lastToast());
        pickTeam(create, R.id.id_common_imageview2, 1);
        create.findViewById(R.id.id_nav_right_content).performClick();
        assertEquals("请选择比赛开始时间！", lastToast());
        assertEquals(0, server.records("schedule").size());
    }

    @Test
    public void aScoreNeedsBothSidesAndAForfeitGivesTheOtherTeamTheWin() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = myRaceWithTeams();
        game(race);
        RaceScheduleListActivity scores = scheduleList(main, race, false);
        waitFor("the game listed", () -> rows(list(scores)).size() == 1);
        RaceScheduleUpdateActivity update = fromRow(scores, 0, "修改比分", RaceScheduleUpdateActivity.class);
        // Only the left score is filled in, so the right score's message appears.
        type(update, R.id.id_common_row_cell_text13, "20");
        update.findViewById(R.id.id_nav_right_content).performClick();
        assertEquals("请填写右边球队得分分数！", lastToast());
        // The left score is cleared before the forfeit. The save that follows then succeeds
        // without any scores, storing only `give_up`.
        type(update, R.id.id_common_row_cell_text13, "");
        // `layout4` opens the forfeit dialog, and the left-team forfeit choice is stored as
        // `give_up` "1".
        update.findViewById(R.id.id_common_layout4).performClick();
        choose("左边球队弃权");
        update.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("the forfeit saved", () -> "1".equals(server.records("schedule").get(0).get("give_up")));

        ActivityUtil.startActivityRaceTeamPointsList(main, race.get("publish_id"));
        RaceTeamPointsListActivity points = next(main, RaceTeamPointsListActivity.class);
        waitFor("the points", () -> rows(list(points)).size() == 2);
        // The left team's forfeit puts the right team first with 3 in `id_common_text6`. The
        // forfeiting team has 1 in `id_common_text5`.
        assertEquals("福田飞鹰", text(row(list(points), 0), R.id.id_common_text2));
        assertEquals("3", text(row(list(points), 0), R.id.id_common_text6));
        assertEquals("1", text(row(list(points), 1), R.id.id_common_text5));
    }

    @Test
    public void theOrganiserDeletesAGame() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = myRaceWithTeams();
        game(race);
        RaceScheduleListActivity schedule = scheduleList(main, race, true);
        waitFor("the game listed", () -> rows(list(schedule)).size() == 1);
        // A row tap in schedule mode opens the action dialog. Deleting asks for confirmation
        // before the record is removed.
        click(list(schedule), 0);
        choose("删除赛程");
        assertEquals("删除赛程后，将不再显示\n确定要删除吗？", message());
        press(((MessageDialog) dialog()).getPositiveButton());
        waitFor("the game gone", () -> rows(list(schedule)).isEmpty());
        assertEquals(0, server.records("schedule").size());
    }

    /** A photo file as the image picker hands it back. */
    private static String photo() throws Exception {
        // `System.nanoTime()` keeps file names apart, so two photos picked in one test are
        // separate files. Each is a 70 by 30 PNG of one fixed colour in the app's cache directory.
        File file = new File(app().getCacheDir(), "race_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(70, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff1565c0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void theOrganiserPostsTheWholeSchedulesPictures() throws Exception {
        MainActivity main = signIn();
        Map<String, String> race = race("4", "我的限高赛", uid());
        ActivityUtil.startActivityRaceScheduleManagement(main, race.get("publish_id"));
        RaceScheduleManagementActivity management = next(main, RaceScheduleManagementActivity.class);
        GridView grid = (GridView) management.findViewById(R.id.id_common_ninepic_gridview);
        // With no pictures posted yet, the grid holds only the add cell at position 0, which the
        // next line taps with a null view.
        assertEquals(1, grid.getAdapter().getCount()); // only the add cell
        grid.performItemClick(null, 0, 0);
        Intent picker = Shadows.shadowOf(management).getNextStartedActivityForResult().intent;
        // The picker is asked to allow at most 9 pictures, matching the nine-picture grid.
        assertEquals(9, picker.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo());
        picked.add(photo());
        Shadows.shadowOf(management).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The grid is looked up again after the picker's result before its count is read.
        grid = (GridView) management.findViewById(R.id.id_common_ninepic_gridview);
        // Two picked photos plus the add cell give 3 cells.
        assertEquals(3, grid.getAdapter().getCount());
        management.findViewById(R.id.id_nav_right_content).performClick();
        // `getOrDefault` keeps the check from throwing while the race record has no `images2`
        // field yet.
        waitFor("the schedule pictures posted", () -> !server.records("publish").get(0).getOrDefault("images2", "").isEmpty());
        String images = server.records("publish").get(0).get("images2");
        // The two uploaded paths are stored comma-joined in `images2`, with the first upload's
        // path first.
        assertEquals(2, images.split(",").length);
        assertEquals(server.records("image").get(0).get("path"), images.split(",")[0]);
        waitFor("the success message", () -> "恭喜，提交总赛程成功！".equals(message()));
        press(((MessageDialog) dialog()).getPositiveButton());
        assertTrue(management.isFinishing());

        ActivityUtil.startActivityRaceScheduleManagement(main, race.get("publish_id"));
        RaceScheduleManagementActivity again = next(main, RaceScheduleManagementActivity.class);
        // Reopening loads the two posted pictures back, plus the add cell, for 3 cells again.
        waitFor("the posted pictures", () -> ((GridView) again.findViewById(R.id.id_common_ninepic_gridview)).getAdapter().getCount() == 3);
    }

    // ------------------------------------------------------------------ my races

    private static int indexOf(ListView list, String text) {
        // Returns the index of the first row whose joined text contains the given text. When none
        // matches, the assertion throws with all row texts, so the -1 below is never returned.
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        assertTrue("no row " + text + " in " + rows, false);
        return -1;
    }

    private static MyRaceHistoryListActivity myRaces(MainActivity main) {
        main.findViewById(R.id.core_main_tab_person).performClick();
        // Runs what the person tab queued on the main looper, so the layout tapped next is in
        // place.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.id_common_layout33).performClick();
        return next(main, MyRaceHistoryListActivity.class);
    }

    @Test
    public void myRacesListWhatIOrganiseOrEnteredAndGiveTheOrganisersActions() throws Exception {
        MainActivity main = signIn();
        Map<String, String> host = server.add("user", fields("weixin_or_qq", "host", "nickname", "赛事方"));
        // Four races: one the user organises, one they entered, one they have nothing to do with,
        // and one college race of their own. Only the first two belong in this list.
        race("4", "我的限高赛", uid());
        Map<String, String> entered = race("4", "报名的限高赛", host.get("uid"));
        server.add("enrol", fields("publish_id", entered.get("publish_id"), "uid", uid(), "type", "限高篮球赛事"));
        race("4", "别人的限高赛", host.get("uid"));
        race("12", "我的大学赛", uid());

        MyRaceHistoryListActivity my = myRaces(main);
        waitFor("my races", () -> rows(list(my)).size() == 2);
        assertTrue(shows(list(my), "我的限高赛") && shows(list(my), "报名的限高赛"));
        // For a user with no school, the college tab answers with a refusal message.
        my.findViewById(R.id.id_common_button2).performClick();
        assertEquals("你不属于大学类型，不能进行此操作！", message());

        // An entered race opens its detail straight away with its id as `info_id`, with no action
        // dialog.
        click(list(my), indexOf(list(my), "报名的限高赛"));
        assertEquals(entered.get("publish_id"), Shadows.shadowOf(my).getNextStartedActivity().getStringExtra("info_id"));

        int mine = indexOf(list(my), "我的限高赛");
        // Index 0 is the first race seeded above, the one this user organises.
        String id = server.records("publish").get(0).get("publish_id");
        click(list(my), mine);
        choose("查看赛事");
        assertEquals(RaceDetailActivity.class.getName(), Shadows.shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        click(list(my), mine);
        choose("录入赛程");
        // Entering the schedule starts the list with both `message_content` and `info_msg` set to
        // true. Entering scores, below, sets `message_content` to false.
        Intent schedule = Shadows.shadowOf(my).getNextStartedActivity();
        assertTrue(schedule.getBooleanExtra("message_content", false) && schedule.getBooleanExtra("info_msg", false));
        click(list(my), mine);
        choose("录入比分");
        assertTrue(!Shadows.shadowOf(my).getNextStartedActivity().getBooleanExtra("message_content", true));
        click(list(my), mine);
        choose("录入赛事新闻");
        Intent album = Shadows.shadowOf(my).getNextStartedActivity();
        assertEquals(AlbumPublishActivity.class.getName(), album.getComponent().getClassName());
        // The news action starts the album publisher with the race's id in `info_msg`.
        assertEquals(id, album.getStringExtra("info_msg"));
        click(list(my), mine);
        choose("录入总赛程");
        assertEquals(id, Shadows.shadowOf(my).getNextStartedActivity().getStringExtra("info_id"));

        click(list(my), mine);
        choose("删除赛事");
        assertEquals("删除赛事后，将不再显示\n确定要删除吗？", message());
        press(((MessageDialog) dialog()).getPositiveButton());
        waitFor("my race gone", () -> rows(list(my)).size() == 1);
        assertTrue(!shows(list(my), "我的限高赛"));
        // Three of the four seeded publishes remain after the user's race is deleted.
        assertEquals(3, server.records("publish").size());
    }

    @Test
    public void aStudentAlsoSeesHisCollegeRaces() throws Exception {
        // Seeded before `signIn` so the signed-in user's record carries a school. The my-races
        // screen then receives that school as `info_msg`.
        server.add("user", fields("weixin_or_qq", StubShareSettings.userId, "nickname", StubShareSettings.userName, "school", "深圳大学"));
        MainActivity main = signIn();
        race("12", "我的大学赛", uid());
        MyRaceHistoryListActivity my = myRaces(main);
        assertEquals("深圳大学", my.getIntent().getStringExtra("info_msg"));
        my.findViewById(R.id.id_common_button2).performClick();
        ShadowLooper.idleMainLooper();
        List<View> views = new ArrayList<View>();
        // The college tab's list is not under `id_common_listview`, so every view in the window is
        // collected and the shown `PullToRefreshListView` is used.
        collectViews(my.getWindow().getDecorView(), views);
        ListView college = null;
        for (View view : views) {
            if (view instanceof PullToRefreshListView && view.isShown()) {
                // If more than one is shown, the last one found in the walk wins.
                college = ((PullToRefreshListView) view).getRefreshableView();
            }
        }
        // The lambda below needs an effectively final variable, so the found list is copied into
        // one.
        ListView shown = college;
        waitFor("my college races", () -> shows(shown, "我的大学赛"));
        assertEquals(1, rows(shown).size());
    }
}
