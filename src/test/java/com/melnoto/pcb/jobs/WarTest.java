/*
 * Robolectric tests for the game screens: the week's games by day and city, publishing a game or a
 * team challenge, the detail screens with enrolling, navigation and inviting, and the personal and
 * team game lists with cancel, delete, accept, reject and result entry. Each test seeds records
 * with server.add, drives screens by clicks and list-dialog choices, then checks the screens, the
 * server's records and the chat messages sent. Helpers find the visible list, pick from the latest
 * list dialog and confirm message dialogs. The signed-in user id is captured once and put back
 * after each test because one test signs in as another user.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.stub.server.StubServer;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.business.CityWarListActivity;
import com.melnoto.pcb.ui.activity.business.ContactListChooseActivity;
import com.melnoto.pcb.ui.activity.business.FieldsListActivity;
import com.melnoto.pcb.ui.activity.business.MyTeamWarHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.MyWarHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleUpdateActivity;
import com.melnoto.pcb.ui.activity.business.TeamDetailActivity;
import com.melnoto.pcb.ui.activity.business.WarContactMemberListActivity;
import com.melnoto.pcb.ui.activity.business.WarDetailPersonalActivity;
import com.melnoto.pcb.ui.activity.business.WarDetailTeamActivity;
import com.melnoto.pcb.ui.activity.business.WarPublishActivity;
import com.melnoto.pcb.ui.activity.map.BDLocationNavActivity;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.date.DateCalculatorUtil;

import cn.sharesdk.framework.StubShareSettings;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 8-11: browse pickup games, publish a game or challenge a team, game detail with enrolling and inviting, my games. */
public class WarTest extends AppTestCase {

    /**
     * Read once when the class loads, before any test changes the user id.
     */
    private static final String SIGNED_IN = StubShareSettings.userId;

    @After
    public void restoreUser() {
        // Put back because a test switches the signed-in user by changing this value.
        StubShareSettings.userId = SIGNED_IN;
    }

    // ---------------------------------------------------------------- helpers

    /** The stored record of the given kind with the given publish_id, or null. */
    private Map<String, String> record(String kind, String id) {
        // Linear search by publish_id; null when nothing matches, which the delete test relies on.
        for (Map<String, String> row : server.records(kind)) {
            if (id.equals(row.get("publish_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The list of the screen; with several tab fragments, the one shown. */
    private static ListView list(Activity activity) {
        // Starts at the window's decor view, so lists inside fragments are found too.
        return shownList(activity.getWindow().getDecorView());
    }

    /**
     * A hidden view returns null along with its whole subtree; a pull-to-refresh wrapper gives its
     * inner ListView; children are searched from last to first, so the last visible list in child
     * order wins.
     */
    private static ListView shownList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof PullToRefreshListView) {
            return ((PullToRefreshListView) view).getRefreshableView();
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                ListView list = shownList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps the row of the latest list dialog that shows the given text. */
    private static void choose(String item) {
        // Each row view is cast to TextView, so rows must be plain text views; the position also
        // serves as the item id, and the test fails when no row's text matches.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_relativelayout2);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View view = items.getAdapter().getView(i, null, items);
            if (item.equals(((TextView) view).getText().toString())) {
                items.performItemClick(view, i, i);
                return;
            }
        }
        // Reached only when no row matched; fails the test with the missing item's name.
        assertTrue("no item " + item, false);
    }

    /** The items of the latest list dialog. */
    private static String items() {
        // Joins each adapter item with a trailing comma, e.g. "A,B,C,", the form the assertions
        // compare against.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_relativelayout2);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            out.append(items.getAdapter().getItem(i)).append(',');
        }
        return out.toString();
    }

    /** Confirms the latest message dialog (the listener sits on the button's row). */
    private static void confirm() {
        ((View) ((MessageDialog) ShadowDialog.getLatestDialog()).getPositiveButton().getParent()).performClick();
    }

    /** Switches to a tab of the screen; its fragment is shown once the looper ran. */
    private static void tab(Activity activity, int id) {
        // The fragment switch is queued on the main looper, so it is run before the test reads the
        // new list.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view and returns the Intent of the screen it started. */
    private static Intent started(Activity activity, int id) {
        // The Intent is taken off the started queue; null if the click started nothing.
        activity.findViewById(id).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** A field (court) on the server, in Shenzhen. */
    private Map<String, String> addField(String subject) {
        // A publish record of type "6" stands for a field; its generated publish_id is what a game
        // later refers to as pid.
        return server.add("publish", fieldMap("publish_type", "6", "type", "入驻球场", "subject", subject, "province", "广东",
                "city", "深圳", "address", "南山区科技园", "latitude", "22.54", "longitude", "113.95"));
    }

    /** Picks the time (today 23:59, a later start) and the field (through the field list in its select mode). */
    private static void pickTimeAndField(WarPublishActivity publish) throws Exception {
        // Calendar.MONTH counts from 0, so 1 is added; 23:59 today keeps the start later than the
        // time of the test.
        Calendar now = Calendar.getInstance();
        pickTime(publish, R.id.id_common_layout2, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 23, 59);
        publish.findViewById(R.id.id_common_layout3).performClick();
        // The field list is started for a result, so its Intent is taken from the for-result queue
        // and reused to return the answer.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(publish).getNextStartedActivityForResult();
        FieldsListActivity fields = Robolectric.buildActivity(FieldsListActivity.class, started.intent).setup().get();
        final ListView list = list(fields);
        // Exactly one field exists, the one added by addField.
        waitFor("fields", () -> dataRowCount(list) == 1);
        // The row's image picks the field and finishes the list, which is checked before its
        // result is passed back.
        dataRow(list, 0).findViewById(R.id.id_common_imageview).performClick();
        assertTrue(fields.isFinishing());
        Shadows.shadowOf(publish).receiveResult(started.intent, Shadows.shadowOf(fields).getResultCode(),
                Shadows.shadowOf(fields).getResultIntent());
    }

    /** The last chat message the signed-in user sent to the given user. */
    private static EMMessage lastSent(String to) {
        // Conversations are keyed by the other user's uid; fails when none exists or it holds no
        // message.
        EMConversation conversation = EMChatManager.getInstance().getConversation(to);
        assertTrue("no message to " + to, conversation != null && conversation.getLastMessage() != null);
        return conversation.getLastMessage();
    }

    /**
     * Assumes a text message; other body types would fail the cast.
     */
    private static String body(EMMessage message) {
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    /** The date of the week's day (0 = Monday) as the day tabs send it (yyyy-MM-dd). */
    private static String day(int index) {
        // Index 0 to 6 into the week's dates, the same order as the seven day tabs.
        return DateCalculatorUtil.getWeekDaysDate()[index];
    }

    /** Today's index in the week. */
    private static int today() {
        // Entry 7 of getWeekDays holds today's index as a string, parsed to a number usable with
        // day().
        return Integer.parseInt(DateCalculatorUtil.getWeekDays()[7]);
    }

    // ---------------------------------------------------------------- browse pickup games

    @Test
    public void browseGamesOfTheWeekFromHomeAndOpenTheirDetails() throws Exception {
        MainActivity main = signIn();
        // Tomorrow's index wrapping within the week, e.g. 6 gives 0.
        int other = (today() + 1) % 7;
        // Two games today in Shenzhen, one on another day and one in Guangzhou; only the first two
        // belong in today's default list.
        server.add("publish", fieldMap("publish_type", "3", "type", "个人相约打球", "subject", "今晚约球", "province", "广东",
                "city", "深圳", "start_time", day(today()) + " 20:00", "address", "南山球场", "money", "免费"));
        server.add("publish", fieldMap("publish_type", "3", "type", "球队自由约战", "subject", "球队友谊赛", "province", "广东",
                "city", "深圳", "start_time", day(today()) + " 18:00", "address", "福田球场", "money", "收费"));
        server.add("publish", fieldMap("publish_type", "3", "type", "个人相约打球", "subject", "改天再约", "province", "广东",
                "city", "深圳", "start_time", day(other) + " 09:00", "address", "宝安球场", "money", "免费"));
        server.add("publish", fieldMap("publish_type", "3", "type", "个人相约打球", "subject", "广州约球", "province", "广东",
                "city", "广州", "start_time", day(today()) + " 20:00", "address", "天河球场", "money", "免费"));

        CityWarListActivity wars = openFromHome(main, R.id.id_menu_game, CityWarListActivity.class);
        final ListView list = list(wars);
        waitFor("today's games", () -> dataRowCount(list) == 2);
        assertEquals("球队友谊赛", textOf(dataRow(list, 0), R.id.id_common_text));
        assertEquals(day(today()) + " 18:00", textOf(dataRow(list, 0), R.id.id_common_text1));
        assertEquals("福田球场", textOf(dataRow(list, 0), R.id.id_common_text2));
        assertEquals("收费", textOf(dataRow(list, 0), R.id.id_common_text3));
        // The row label is a short form of the stored type: team types show "球队约战", personal ones
        // "相约打球".
        assertEquals("球队约战", textOf(dataRow(list, 0), R.id.id_common_edittext1));
        assertEquals("相约打球", textOf(dataRow(list, 1), R.id.id_common_edittext1));

        // A team-type row opens the team detail and a personal one the personal detail.
        clickDataRow(list, 0);
        next(wars, WarDetailTeamActivity.class);
        clickDataRow(list, 1);
        next(wars, WarDetailPersonalActivity.class);

        // the buttons: publish, teams (level "1"), nearby fields, nearby people
        assertEquals("WarPublishActivity", started(wars, R.id.id_common_button).getComponent().getClassName().replaceAll(".*\\.", ""));
        Intent teams = started(wars, R.id.id_common_button1);
        assertEquals("TeamClubListActivity", teams.getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals("1", teams.getStringExtra("info_type"));
        assertEquals("FieldsListNearbyActivity", started(wars, R.id.id_common_button2).getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals("ContactListNearbyActivity", started(wars, R.id.id_common_button3).getComponent().getClassName().replaceAll(".*\\.", ""));

        // another day's tab shows that day's games
        int[] tabs = {R.id.id_common_text1, R.id.id_common_text2, R.id.id_common_text3, R.id.id_common_text4,
                R.id.id_common_text5, R.id.id_common_text6, R.id.id_common_text7};
        // tabs[i] is the tab of week day i, the same index day() uses.
        wars.findViewById(tabs[other]).performClick();
        // The day tab brings in a new list, so the wait needs a list other than the first one
        // holding one row.
        waitFor("the other day's games", () -> list(wars) != list && dataRowCount(list(wars)) == 1);
        assertEquals("改天再约", textOf(dataRow(list(wars), 0), R.id.id_common_text));
        assertTrue(wars.findViewById(tabs[other]).isSelected());
    }

    @Test
    public void aPickedCityListsItsGamesAndAnEmptyListSaysNoRecords() throws Exception {
        MainActivity main = signIn();
        server.add("publish", fieldMap("publish_type", "3", "type", "个人相约打球", "subject", "广州约球", "province", "广东",
                "city", "广州", "start_time", day(today()) + " 20:00", "address", "天河球场", "money", "免费"));
        CityWarListActivity wars = openFromHome(main, R.id.id_menu_game, CityWarListActivity.class);
        // Nothing is listed in the default city, so the no-records toast appears and the list is
        // empty.
        waitFor("nothing in Shenzhen", () -> "暂无记录".equals(lastToast()));
        assertEquals(0, dataRowCount(list(wars)));

        // The right button starts the region picker with request code 1011; the test answers it
        // directly with a province and city instead of running the picker.
        wars.findViewById(R.id.id_nav_right_content).performClick();
        ShadowActivity.IntentForResult region = Shadows.shadowOf(wars).getNextStartedActivityForResult();
        assertEquals(1011, region.requestCode);
        Shadows.shadowOf(wars).receiveResult(region.intent, Activity.RESULT_OK,
                new Intent().putExtra("location_province", "广东").putExtra("location_city", "广州"));
        // Taken after the result, once the screen reloads for the picked city.
        final ListView list = list(wars);
        waitFor("Guangzhou's game", () -> dataRowCount(list) == 1);
        assertEquals("广州约球", textOf(dataRow(list, 0), R.id.id_common_text));
    }

    // ---------------------------------------------------------------- publish a game, challenge a team

    @Test
    public void publishAGameWithItsFieldTimeAndTypesThenTheListShowsIt() throws Exception {
        MainActivity main = signIn();
        Map<String, String> field = addField("南山灯光球场");
        CityWarListActivity wars = openFromHome(main, R.id.id_menu_game, CityWarListActivity.class);
        wars.findViewById(R.id.id_common_button).performClick();
        WarPublishActivity publish = next(wars, WarPublishActivity.class);

        typeText(publish, R.id.id_common_row_cell_text13, "周末斗牛");
        publish.findViewById(R.id.id_common_layout6).performClick();
        // Started from the list, three game types are offered; from a team page only the two team
        // types are.
        assertEquals("个人相约打球,球队自由约战,球队限高篮球约战,", items());
        choose("个人相约打球");
        pickTimeAndField(publish);
        publish.findViewById(R.id.id_common_layout4).performClick();
        ((View) ((ListSelectorTwoDialog) ShadowDialog.getLatestDialog()).getType1Button().getParent()).performClick();
        publish.findViewById(R.id.id_common_layout5).performClick();
        choose("5V5");
        // The text holds a line break; only its two ends are compared later, so how the break is
        // stored does not matter.
        typeText(publish, R.id.id_common_row_cell_text73, "自带球\n迟到罚款");
        // The time as the screen shows it, compared later with the stored start_time and the list
        // row.
        String time = textOf(publish, R.id.id_common_row_cell_text23);
        assertEquals("南山灯光球场", textOf(publish, R.id.id_common_row_cell_text33));
        clickNavRight(publish);
        // Publishing ends in a message dialog; confirming it finishes the screen.
        waitFor("confirmation", () -> "已成功发送约战信息".equals(messageDialogText()));
        confirm();
        assertTrue(publish.isFinishing());

        // Index 1 because index 0 is the field that addField stored in the same kind.
        Map<String, String> game = server.records("publish").get(1);
        assertEquals("3", game.get("publish_type"));
        assertEquals(signedInUserId(), game.get("uid"));
        assertEquals("周末斗牛", game.get("subject"));
        assertEquals("个人相约打球", game.get("type"));
        assertEquals("5V5", game.get("mosi"));
        assertEquals("免费", game.get("money"));
        // The game points at the field through pid, and address and latitude are copied from the
        // field.
        assertEquals(field.get("publish_id"), game.get("pid"));
        assertEquals("南山灯光球场", game.get("address"));
        assertEquals("22.54", game.get("latitude"));
        assertEquals(time, game.get("start_time"));
        assertTrue(game.get("content"), game.get("content").startsWith("自带球") && game.get("content").endsWith("迟到罚款"));

        // the new game is in today's list
        main.findViewById(R.id.id_menu_game).performClick();
        CityWarListActivity shown = next(main, CityWarListActivity.class);
        final ListView list = list(shown);
        waitFor("the new game", () -> dataRowCount(list) == 1);
        assertEquals("周末斗牛", textOf(dataRow(list, 0), R.id.id_common_text));
        assertEquals(time, textOf(dataRow(list, 0), R.id.id_common_text1));
        assertEquals("相约打球", textOf(dataRow(list, 0), R.id.id_common_edittext1));

        // its detail: open for sign-up
        clickDataRow(list, 0);
        final WarDetailPersonalActivity detail = next(shown, WarDetailPersonalActivity.class);
        // A new game's detail shows it as open for sign-up.
        waitFor("the status", () -> "[报名中]".equals(textOf(detail, R.id.id_common_edittext6)));
    }

    @Test
    public void challengeATeamFromItsPageSendsTheGameToTheServerAndAMessageToItsOwner() throws Exception {
        signIn();
        addField("福田体育公园");
        // My own team, so the challenge has a team to send from; the rival team belongs to another
        // user.
        Map<String, String> mine = server.add("team", fieldMap("uid", signedInUserId(), "group_name", "猛龙队", "level", "1"));
        Map<String, String> owner = server.add("user", fieldMap("weixin_or_qq", "rival", "nickname", "飞鹰队长"));
        Map<String, String> rival = server.add("team", fieldMap("uid", owner.get("uid"), "group_name", "飞鹰队", "level", "1"));

        final TeamDetailActivity team = Robolectric.buildActivity(TeamDetailActivity.class, new Intent(app(), TeamDetailActivity.class)
                .putExtra("info_id", rival.get("group_id")).putExtra("info_request", true)).setup().get();
        // The join button's text shows the page has loaded for someone not in that team.
        waitFor("team page", () -> "申请加入".equals(textOf(team, R.id.id_common_button)));
        team.findViewById(R.id.id_common_button1).performClick();
        // The challenge button's screen is awaited with waitNext, not taken at once with next.
        WarPublishActivity publish = waitNext(team, WarPublishActivity.class);

        typeText(publish, R.id.id_common_row_cell_text13, "猛龙对飞鹰");
        publish.findViewById(R.id.id_common_layout6).performClick();
        // Only the two team types are offered when challenging from a team page.
        assertEquals("球队自由约战,球队限高篮球约战,", items());
        choose("球队自由约战");
        pickTimeAndField(publish);
        publish.findViewById(R.id.id_common_layout4).performClick();
        ((View) ((ListSelectorTwoDialog) ShadowDialog.getLatestDialog()).getType2Button().getParent()).performClick();
        publish.findViewById(R.id.id_common_layout5).performClick();
        choose("5V5");
        typeText(publish, R.id.id_common_row_cell_text73, "输的请喝水");
        clickNavRight(publish);
        waitFor("confirmation", () -> "已成功发送，请到球队约战获取挑战信息".equals(messageDialogText()));

        Map<String, String> game = server.records("publish").get(1);
        // A challenge is flagged with is_tiaozhan "1" and links my team as group_id and the rival
        // as to_group_id; the second payment choice made it paid.
        assertEquals("1", game.get("is_tiaozhan"));
        assertEquals(rival.get("group_id"), game.get("to_group_id"));
        assertEquals(mine.get("group_id"), game.get("group_id"));
        assertEquals("收费", game.get("money"));
        // The rival team's owner receives a chat message carrying the game's id, the challenge
        // type, my id and the owner's name.
        EMMessage message = lastSent(owner.get("uid"));
        assertEquals(game.get("publish_id"), message.getStringAttribute("publish_id", null));
        assertEquals("球队挑战", message.getStringAttribute("publish_type", null));
        assertEquals(signedInUserId(), message.getStringAttribute("talk_id", null));
        assertEquals("飞鹰队长", message.getStringAttribute("towho_name", null));
        // Message lines are separated by "\r", starting with a heading and the subject.
        assertTrue(body(message), body(message).startsWith("《发来挑战》\r赛事主题:猛龙对飞鹰\r"));
    }

    @Test
    public void publishChecksEachInputInTurnAndTheAgreement() throws Exception {
        signIn();
        addField("南山灯光球场");
        WarPublishActivity publish = Robolectric.buildActivity(WarPublishActivity.class,
                new Intent(app(), WarPublishActivity.class)).setup().get();
        // Inputs are checked in a fixed order and only the first missing one is reported, so each
        // step fills one input and expects the next message.
        clickNavRight(publish);
        assertEquals("请填写活动主题！", lastToast());
        // A subject of spaces alone counts as empty.
        typeText(publish, R.id.id_common_row_cell_text13, "  ");
        clickNavRight(publish);
        assertEquals("请填写活动主题！", lastToast());
        typeText(publish, R.id.id_common_row_cell_text13, "周末斗牛");
        clickNavRight(publish);
        assertEquals("请选择约战类型！", lastToast());
        publish.findViewById(R.id.id_common_layout6).performClick();
        choose("球队限高篮球约战");
        clickNavRight(publish);
        assertEquals("请选择活动时间！", lastToast());
        pickTimeAndField(publish);
        clickNavRight(publish);
        assertEquals("请选择收费模式！", lastToast());
        publish.findViewById(R.id.id_common_layout4).performClick();
        ((View) ((ListSelectorTwoDialog) ShadowDialog.getLatestDialog()).getType1Button().getParent()).performClick();
        clickNavRight(publish);
        assertEquals("请选择赛事模式！", lastToast());
        publish.findViewById(R.id.id_common_layout5).performClick();
        choose("不限");
        clickNavRight(publish);
        assertEquals("请填写约战倡议！", lastToast());
        typeText(publish, R.id.id_common_row_cell_text73, "友谊第一");
        // One click on the agreement row leaves it unagreed, so publishing stops at the agreement
        // check.
        publish.findViewById(R.id.id_common_layout_check).performClick();
        clickNavRight(publish);
        assertEquals("请阅读并同意《发布约战协议》", lastToast());
        // Only the field's record exists, so no refused attempt stored a game.
        assertEquals(1, server.records("publish").size());
    }

    @Test
    public void publishRefusedByTheServerSaysItFailed() throws Exception {
        signIn();
        addField("南山灯光球场");
        WarPublishActivity publish = Robolectric.buildActivity(WarPublishActivity.class,
                new Intent(app(), WarPublishActivity.class)).setup().get();
        typeText(publish, R.id.id_common_row_cell_text13, "周末斗牛");
        publish.findViewById(R.id.id_common_layout6).performClick();
        choose("个人相约打球");
        pickTimeAndField(publish);
        publish.findViewById(R.id.id_common_layout4).performClick();
        ((View) ((ListSelectorTwoDialog) ShadowDialog.getLatestDialog()).getType1Button().getParent()).performClick();
        publish.findViewById(R.id.id_common_layout5).performClick();
        choose("3V3");
        typeText(publish, R.id.id_common_row_cell_text73, "友谊第一");
        // the server restarts and no longer knows the user: it answers "请先登录"
        server.stop();
        // A freshly started server on the same port holds no records, the field and the user
        // included.
        server = StubServer.start(18080);
        clickNavRight(publish);
        waitFor("failure", () -> "发布失败".equals(lastToast()));
        assertTrue(!publish.isFinishing());
        // Zero, not one, because the restart also dropped the field's record.
        assertEquals(0, server.records("publish").size());
    }

    // ---------------------------------------------------------------- detail, enrolling, inviting

    /** Opens the first game of today's list from the home screen. */
    private static <T extends Activity> T openFirstGame(MainActivity main, Class<T> detail) throws Exception {
        // Needs at least one game in today's list; the detail class must match the first game's
        // type or next fails.
        CityWarListActivity wars = openFromHome(main, R.id.id_menu_game, CityWarListActivity.class);
        final ListView list = list(wars);
        waitFor("the game", () -> dataRowCount(list) > 0);
        clickDataRow(list, 0);
        return next(wars, detail);
    }

    private Map<String, String> addGame(String uid, String groupId, String type, String subject) {
        // A Shenzhen game today at 20:00; personal games pass "" as group_id.
        return server.add("publish", fieldMap("publish_type", "3", "uid", uid, "group_id", groupId, "type", type, "subject", subject,
                "province", "广东", "city", "深圳", "start_time", day(today()) + " 20:00", "address", "南山灯光球场",
                "money", "免费", "mosi", "3V3", "content", "自带球", "latitude", "22.54", "longitude", "113.95"));
    }

    @Test
    public void enrolInAPersonalGameThenSeeItsPlayersAndInviteAFriend() throws Exception {
        // The user record's weixin_or_qq equals the signed-in id, so signing in maps to this
        // record, as the user switch later relies on.
        Map<String, String> me = server.add("user", fieldMap("weixin_or_qq", StubShareSettings.userId, "nickname", StubShareSettings.userName));
        Map<String, String> host = server.add("user", fieldMap("weixin_or_qq", "host", "nickname", "老王", "signature", "天天打球"));
        Map<String, String> friend = server.add("user", fieldMap("weixin_or_qq", "friend", "nickname", "小明"));
        // A contact record makes this user my friend, so the invite list shows one row.
        server.add("contact", fieldMap("uid", me.get("uid"), "new_uid", friend.get("uid")));
        Map<String, String> game = addGame(host.get("uid"), "", "个人相约打球", "周末约球");
        MainActivity main = signIn();

        final WarDetailPersonalActivity detail = openFirstGame(main, WarDetailPersonalActivity.class);
        waitFor("the detail", () -> "老王".equals(textOf(detail, R.id.id_common_text)));
        assertEquals("周末约球", textOf(detail, R.id.id_common_edittext));
        assertEquals(day(today()) + " 20:00", textOf(detail, R.id.id_common_edittext1));
        assertEquals("南山灯光球场", textOf(detail, R.id.id_common_edittext2));
        assertEquals("个人相约打球", textOf(detail, R.id.id_common_edittext4));
        assertEquals("3V3", textOf(detail, R.id.id_common_edittext5));
        assertEquals("自带球", textOf(detail, R.id.id_common_text22));

        // Enrolling asks first; confirming sends the request.
        detail.findViewById(R.id.id_menubar_enroll).performClick();
        confirm();
        waitFor("enrolled", () -> "恭喜，报名成功！".equals(messageDialogText()));
        Map<String, String> enrol = server.records("enrol").get(0);
        // For a personal game both uid and member_id are mine, with the type "个人约战".
        assertEquals(me.get("uid"), enrol.get("uid"));
        assertEquals(me.get("uid"), enrol.get("member_id"));
        assertEquals(game.get("publish_id"), enrol.get("publish_id"));
        assertEquals("个人约战", enrol.get("type"));

        // Navigation hands the game's address to the map screen.
        detail.findViewById(R.id.id_menubar_navigation).performClick();
        Intent map = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(BDLocationNavActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("南山灯光球场", map.getStringExtra("location_address"));

        // the players: the host and now me
        detail.findViewById(R.id.id_common_imageview31).performClick();
        final ListView players = list(next(detail, WarContactMemberListActivity.class));
        // Two players: the host first, then me after enrolling.
        waitFor("players", () -> dataRowCount(players) == 2);
        assertEquals("老王", textOf(dataRow(players, 0), R.id.id_common_text));
        assertEquals("天天打球", textOf(dataRow(players, 0), R.id.id_common_text1));
        assertEquals(StubShareSettings.userName, textOf(dataRow(players, 1), R.id.id_common_text));

        // invite a friend: a chat card about the game
        detail.findViewById(R.id.id_menubar_invite).performClick();
        ContactListChooseActivity choose = next(detail, ContactListChooseActivity.class);
        final ListView contacts = list(choose);
        waitFor("friends", () -> dataRowCount(contacts) == 1);
        // Inviting with nobody selected is refused with a toast.
        clickNavRight(choose);
        assertEquals("请邀请好友！", lastToast());
        dataRow(contacts, 0).performClick();
        // with the chat session lost the invitation fails, and says so
        EMChatManager.getInstance().logout(null);
        clickNavRight(choose);
        assertEquals("邀请好友失败", lastToast());
        assertFalse(choose.isFinishing());
        // Signing the chat back in lets the same invite go through; the callback does nothing.
        EMChatManager.getInstance().login(me.get("uid"), "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        clickNavRight(choose);
        assertEquals("邀请成功", messageDialogText());
        EMMessage card = lastSent(friend.get("uid"));
        assertEquals(game.get("publish_id"), card.getStringAttribute("publish_id", null));
        assertEquals("个人约战", card.getStringAttribute("publish_type", null));
        assertEquals("小明", card.getStringAttribute("towho_name", null));
        // The card's body lists subject, start time and place on lines separated by "\r".
        assertTrue(body(card), body(card).contains("赛事主题:周末约球\r开始时间:" + day(today()) + " 20:00\r赛事地点:南山灯光球场"));
        confirm();
        // Confirming the success dialog closes the contact chooser.
        assertTrue(choose.isFinishing());
    }

    @Test
    public void enrollingMyTeamInATeamGameShowsBothTeams() throws Exception {
        MainActivity main = signIn();
        Map<String, String> host = server.add("user", fieldMap("weixin_or_qq", "host", "nickname", "老王"));
        Map<String, String> hosts = server.add("team", fieldMap("uid", host.get("uid"), "group_name", "飞鹰队"));
        Map<String, String> mine = server.add("team", fieldMap("uid", signedInUserId(), "group_name", "猛龙队"));
        Map<String, String> game = addGame(host.get("uid"), hosts.get("group_id"), "球队自由约战", "球队友谊赛");

        final WarDetailTeamActivity detail = openFirstGame(main, WarDetailTeamActivity.class);
        // A score of "0" shows the detail has loaded; the second team is still empty.
        waitFor("the host team and no score yet", () -> "0".equals(textOf(detail, R.id.id_common_text51)));
        assertEquals("飞鹰队", textOf(detail, R.id.id_common_text32));
        assertEquals("", textOf(detail, R.id.id_common_text42));
        assertEquals("球队友谊赛", textOf(detail, R.id.id_common_edittext));

        detail.findViewById(R.id.id_menubar_enroll).performClick();
        confirm();
        // After enrolling, my team appears as the opponent and a schedule is stored with the host
        // team first and mine second.
        waitFor("my team against theirs", () -> "猛龙队".equals(textOf(detail, R.id.id_common_text42)));
        assertEquals("球队约战", server.records("enrol").get(0).get("type"));
        Map<String, String> schedule = server.records("schedule").get(0);
        assertEquals(game.get("publish_id"), schedule.get("publish_id"));
        assertEquals(hosts.get("group_id"), schedule.get("team_id1"));
        assertEquals(mine.get("group_id"), schedule.get("team_id2"));
    }

    @Test
    public void enrollingTwiceShowsTheServersReason() throws Exception {
        MainActivity main = signIn();
        Map<String, String> game = addGame(signedInUserId(), "", "个人相约打球", "周末约球");
        // An enrol record already exists, so the server refuses a second one.
        server.add("enrol", fieldMap("uid", signedInUserId(), "publish_id", game.get("publish_id"), "type", "个人约战", "member_id", signedInUserId()));
        final WarDetailPersonalActivity detail = openFirstGame(main, WarDetailPersonalActivity.class);
        waitFor("the detail", () -> "周末约球".equals(textOf(detail, R.id.id_common_edittext)));
        detail.findViewById(R.id.id_menubar_enroll).performClick();
        confirm();
        // The server's refusal reason is shown as a toast and no second record is stored.
        waitFor("refusal", () -> "您已报名".equals(lastToast()));
        assertEquals(1, server.records("enrol").size());
    }

    // ---------------------------------------------------------------- my games, my team's games

    @Test
    public void myGamesListJoinedAndCreatedOnesAndTheHostCancelsThenDeletesHis() throws Exception {
        MainActivity main = signIn();
        Map<String, String> host = server.add("user", fieldMap("weixin_or_qq", "host", "nickname", "老王"));
        Map<String, String> joined = addGame(host.get("uid"), "", "个人相约打球", "老王约球");
        server.add("enrol", fieldMap("uid", signedInUserId(), "publish_id", joined.get("publish_id"), "type", "个人约战", "member_id", signedInUserId()));
        Map<String, String> mine = addGame(signedInUserId(), "", "个人相约打球", "我的约球");
        addGame(host.get("uid"), "", "个人相约打球", "与我无关");

        main.findViewById(R.id.core_main_tab_person).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.id_common_layout32).performClick();
        final MyWarHistoryListActivity history = next(main, MyWarHistoryListActivity.class);
        // The joined tab is the one shown first.
        waitFor("joined games", () -> dataRowCount(list(history)) == 1);
        assertEquals("老王约球", textOf(dataRow(list(history), 0), R.id.id_common_text));

        tab(history, R.id.id_common_button2);
        final ListView created = list(history);
        waitFor("created games", () -> dataRowCount(created) == 1 && "我的约球".equals(textOf(dataRow(created, 0), R.id.id_common_text)));
        clickDataRow(created, 0);
        // A created game offers view, cancel and delete.
        assertEquals("查看详情,取消约战,删除约战,", items());
        choose("取消约战");
        confirm();
        waitFor("cancelled", () -> "恭喜,取消成功!".equals(messageDialogText()));
        assertEquals("已取消", textOf(dataRow(created, 0), R.id.id_common_edittext1));
        // Cancelling sets saishi_status to "2" and bisai_status to the cancelled text on the
        // server.
        assertEquals("2", record("publish", mine.get("publish_id")).get("saishi_status"));
        assertEquals("已取消", record("publish", mine.get("publish_id")).get("bisai_status"));
        // Closes the success dialog before the next row click.
        confirm();

        clickDataRow(created, 0);
        choose("删除约战");
        confirm();
        waitFor("deleted", () -> dataRowCount(created) == 0);
        // Deleting removes the row and the server record, so record returns null.
        assertTrue(record("publish", mine.get("publish_id")) == null);
    }

    /**
     * Opens the team's page, waits until its title shows the team name, then opens the team's game
     * list.
     */
    private static MyTeamWarHistoryListActivity teamGames(String teamId, String name) throws Exception {
        final TeamDetailActivity team = Robolectric.buildActivity(TeamDetailActivity.class, new Intent(app(), TeamDetailActivity.class)
                .putExtra("info_id", teamId).putExtra("info_request", true)).setup().get();
        waitFor("team page", () -> name.equals(textOf(team, R.id.id_common_title1)));
        team.findViewById(R.id.id_common_layout32).performClick();
        return next(team, MyTeamWarHistoryListActivity.class);
    }

    @Test
    public void teamAcceptsAChallengeAndTheChallengerEntersTheResult() throws Exception {
        signIn();
        String me = signedInUserId();
        Map<String, String> mine = server.add("team", fieldMap("uid", signedInUserId(), "group_name", "猛龙队"));
        Map<String, String> rival = server.add("user", fieldMap("weixin_or_qq", "rival", "nickname", "飞鹰队长"));
        Map<String, String> rivals = server.add("team", fieldMap("uid", rival.get("uid"), "group_name", "飞鹰队"));
        // The rival team challenges mine; tanzhan_uid is me, the user who must answer.
        Map<String, String> challenge = server.add("publish", fieldMap("publish_type", "3", "uid", rival.get("uid"),
                "group_id", rivals.get("group_id"), "to_group_id", mine.get("group_id"), "tanzhan_uid", signedInUserId(), "is_tiaozhan", "1",
                "type", "球队自由约战", "subject", "飞鹰挑战猛龙", "start_time", day(today()) + " 19:00", "address", "福田体育公园"));

        final MyTeamWarHistoryListActivity games = teamGames(mine.get("group_id"), "猛龙队");
        // The third tab lists incoming challenges.
        tab(games, R.id.id_common_button3);
        final ListView incoming = list(games);
        waitFor("the challenge", () -> dataRowCount(incoming) == 1);
        assertEquals("飞鹰挑战猛龙", textOf(dataRow(incoming, 0), R.id.id_common_text));
        clickDataRow(incoming, 0);
        // An incoming challenge offers view, accept and reject.
        assertEquals("查看详情,接受挑战,拒绝挑战,", items());
        choose("接受挑战");
        confirm();
        waitFor("accepted", () -> "处理成功".equals(messageDialogText()));
        assertEquals("已接受", textOf(dataRow(incoming, 0), R.id.id_common_edittext1));
        // Accepting sets tiaozhan_status to "2" and sends the challenger a message starting with
        // the accept heading; rejecting sets "3".
        assertEquals("2", server.records("publish").get(0).get("tiaozhan_status"));
        EMMessage answer = lastSent(rival.get("uid"));
        assertEquals(challenge.get("publish_id"), answer.getStringAttribute("publish_id", null));
        assertTrue(body(answer), body(answer).startsWith("《接受挑战》\r赛事主题:飞鹰挑战猛龙\r"));
        // opened again, the team's joined games hold the accepted challenge
        final ListView joined = list(teamGames(mine.get("group_id"), "猛龙队"));
        waitFor("joined games", () -> dataRowCount(joined) == 1);

        // the challenger enters the result of the game his team created
        EMChatManager.getInstance().logout(null);
        // Signing out of chat and changing the id makes the next sign-in map to the rival's
        // record.
        StubShareSettings.userId = "rival";
        signIn();
        assertEquals(rival.get("uid"), signedInUserId());
        // The rival's conversation with me holds the accept message sent before.
        assertTrue(body(EMChatManager.getInstance().getConversation(me).getLastMessage()).startsWith("《接受挑战》"));
        final MyTeamWarHistoryListActivity theirs = teamGames(rivals.get("group_id"), "飞鹰队");
        tab(theirs, R.id.id_common_button2);
        final ListView created = list(theirs);
        waitFor("created games", () -> dataRowCount(created) == 1);
        clickDataRow(created, 0);
        // The challenge's creator also gets the result-entry option.
        assertEquals("查看详情,录入结果,取消约战,删除约战,", items());
        choose("录入结果");
        final RaceScheduleUpdateActivity result = next(theirs, RaceScheduleUpdateActivity.class);
        // The result screen shows the creating team first and the challenged one second.
        waitFor("both teams", () -> "猛龙队".equals(textOf(result, R.id.id_common_text2)));
        assertEquals("飞鹰队", textOf(result, R.id.id_common_text1));
        // The two scores are stored as score1 and score2 of the schedule record.
        typeText(result, R.id.id_common_row_cell_text13, "66");
        typeText(result, R.id.id_common_row_cell_text23, "58");
        clickNavRight(result);
        waitFor("the score", () -> "66".equals(textOf(result, R.id.id_common_text3)));
        Map<String, String> score = server.records("schedule").get(0);
        assertEquals("66", score.get("score1"));
        assertEquals("58", score.get("score2"));
    }

    @Test
    public void rejectingAChallengeMarksItRejected() throws Exception {
        signIn();
        Map<String, String> mine = server.add("team", fieldMap("uid", signedInUserId(), "group_name", "猛龙队"));
        Map<String, String> rival = server.add("user", fieldMap("weixin_or_qq", "rival", "nickname", "飞鹰队长"));
        // A challenge without the challenger's group_id; rejecting still works.
        server.add("publish", fieldMap("publish_type", "3", "uid", rival.get("uid"), "to_group_id", mine.get("group_id"),
                "tanzhan_uid", signedInUserId(), "is_tiaozhan", "1", "type", "球队自由约战", "subject", "飞鹰挑战猛龙"));
        MyTeamWarHistoryListActivity games = teamGames(mine.get("group_id"), "猛龙队");
        tab(games, R.id.id_common_button3);
        final ListView incoming = list(games);
        waitFor("the challenge", () -> dataRowCount(incoming) == 1);
        clickDataRow(incoming, 0);
        choose("拒绝挑战");
        confirm();
        waitFor("rejected", () -> "处理成功".equals(messageDialogText()));
        assertEquals("已拒绝", textOf(dataRow(incoming, 0), R.id.id_common_edittext1));
        // Rejecting sets tiaozhan_status to "3" and sends the challenger a message starting with
        // the reject heading.
        assertEquals("3", server.records("publish").get(0).get("tiaozhan_status"));
        assertTrue(body(lastSent(rival.get("uid"))).startsWith("《拒绝挑战》"));
    }

    @Test
    public void noGamesSaysNoRecordsAndAFailedCancelShowsTheReason() throws Exception {
        signIn();
        // a game played before today is over, one started today is on
        server.add("publish", fieldMap("publish_type", "3", "uid", signedInUserId(), "subject", "去年约球", "start_time", "2020-01-01 20:00"));
        server.add("publish", fieldMap("publish_type", "3", "uid", signedInUserId(), "subject", "我的约球", "start_time", day(today()) + " 00:00"));
        MyWarHistoryListActivity history = Robolectric.buildActivity(MyWarHistoryListActivity.class,
                new Intent(app(), MyWarHistoryListActivity.class)).setup().get();
        // No joined games, so the no-records toast appears on the first tab.
        waitFor("no joined games", () -> "暂无记录".equals(lastToast()));
        tab(history, R.id.id_common_button2);
        final ListView created = list(history);
        waitFor("created games", () -> dataRowCount(created) == 2);
        // Row 1 is the past game; row 0 is today's.
        assertEquals("已结束", textOf(dataRow(created, 1), R.id.id_common_edittext1));
        // the game is gone from the server (it restarted empty) when the host cancels it
        server.stop();
        // A freshly started server on the same port holds no records, so the game no longer exists
        // there.
        server = StubServer.start(18080);
        clickDataRow(created, 0);
        choose("取消约战");
        confirm();
        // The server's reason is shown as a toast and the row keeps its running status.
        waitFor("refusal", () -> "约战不存在".equals(lastToast()));
        assertEquals("进行中", textOf(dataRow(created, 0), R.id.id_common_edittext1));
    }
}
