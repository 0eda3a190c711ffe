/*
 * Drives the team screens end to end under Robolectric: it signs in through the shared test base,
 * clicks real views, and then checks both what the screens show and the records the in-process
 * server holds. Most tests start with createTeam, which fills the team list's create form, so the
 * new team is the last "team" record. switchUser rewrites the static login identity in
 * StubShareSettings and signs in again, which lets one test play the captain and then a player.
 * The row helpers read ListView content through the unwrapped adapter, so header views never count
 * as rows. restoreSettings undoes the static changes after each test.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.stub.pay.StubPayment;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.business.RaceDetailActivity;
import com.melnoto.pcb.ui.activity.business.MyTeamCityPointsHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.MyTeamRaceHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.SearchGroupListActivity;
import com.melnoto.pcb.ui.activity.business.SearchGroupMessageActivity;
import com.melnoto.pcb.ui.activity.business.TeamBaseDataActivity;
import com.melnoto.pcb.ui.activity.business.TeamBaseDataEditActivity;
import com.melnoto.pcb.ui.activity.business.TeamClubListActivity;
import com.melnoto.pcb.ui.activity.business.TeamClubRecruitListActivity;
import com.melnoto.pcb.ui.activity.business.TeamCreateActivity;
import com.melnoto.pcb.ui.activity.business.TeamDetailActivity;
import com.melnoto.pcb.ui.activity.business.TeamLeaderChooseListActivity;
import com.melnoto.pcb.ui.activity.business.TeamListNewInviteActivity;
import com.melnoto.pcb.ui.activity.business.TeamMemberListActivity;
import com.melnoto.pcb.ui.activity.business.TeamRecruitListActivity;
import com.melnoto.pcb.ui.activity.business.TeamRecruitPublishActivity;
import com.melnoto.pcb.ui.activity.business.TeamUpgradeActivity;
import com.melnoto.pcb.ui.activity.chat.ChatActivity;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.StubShareSettings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 15-21: teams — hub, lists, search, create, detail/join/leave/chat, profile/members/captain, upgrade, recruiting, race history. */
public class TeamTest extends AppTestCase {

    /**
     * Holds the identity StubShareSettings has when this class is initialised, so switchUser(A_ID,
     * A_NAME) can return to the first user and restoreSettings can undo any switch a test leaves
     * behind.
     */
    private static final String A_ID = StubShareSettings.userId, A_NAME = StubShareSettings.userName;

    /**
     * JUnit runs this after every test, failed ones included, so a test that ends as another user
     * or with payment switched on does not carry that into the next test.
     */
    @After
    public void restoreSettings() {
        // These fields are static and shared by all tests in the JVM, so they must be put back
        // explicitly.
        StubShareSettings.userId = A_ID;
        StubShareSettings.userName = A_NAME;
        // The upgrade test's loop ends with payment set to true, so it is reset here to the unpaid
        // default.
        StubPayment.setPaid(false);
    }

    // ------------------------------------------------------------------ hub, lists, search

    @Test
    public void hubListsTeamsByLevelAndSearchFindsThemByName() throws Exception {
        // The user signed in here becomes both owner and captain of the team created next, as the
        // create test asserts on uid and uid_duizhang.
        MainActivity main = signIn();
        // createTeam returns the group_id of the newest team record, which is this team because
        // the test starts with none.
        String id = createTeam(main, "深圳飞鹰");

        TeamClubListActivity list = openTeamList(main);
        ListView rows = refreshableList(list);
        // The row shows the name and, checked next, the fixed address that fillTeamForm types in.
        waitFor("team row", () -> rowTexts(rows).contains("深圳飞鹰"));
        assertTrue(rowTexts(rows).contains("南山区深南大道1号"));
        // Once the user owns a team, the list's main button reads "升级球队" instead of "创建球队".
        waitFor("upgrade button", () -> "升级球队".equals(textOf(list, R.id.id_common_button)));

        // two-star teams: none
        list.findViewById(R.id.id_common_button2).performClick();
        // A new team is at level 1: two paid upgrades in the upgrade test take it to three stars.
        // So the second tab has no rows, and the screen reports that with a toast.
        waitFor("empty two-star list", () -> "暂无记录".equals(lastToast()));

        // search by part of the name, open the hit
        list.findViewById(R.id.id_common_search).performClick();
        // The search button starts the search screen without a result request, so next picks it up
        // from the list's started intents.
        SearchGroupListActivity search = next(list, SearchGroupListActivity.class);
        EditText query = (EditText) search.findViewById(R.id.id_common_search);
        query.setText("飞鹰");
        // Sending IME_ACTION_SEARCH to the field runs the search the way the keyboard's search key
        // would; the query is only part of the team name.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = refreshableList(search);
        waitFor("search hit", () -> rowTexts(hits).contains("深圳飞鹰"));
        // Index 0 is a data index; clickRow adds the header count before clicking.
        clickRow(hits, 0);
        TeamDetailActivity detail = next(search, TeamDetailActivity.class);
        waitFor("detail", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1)));
        // This is the only team record, so its id must be the one createTeam returned, which ties
        // the opened detail screen to the created team.
        assertEquals(id, server.records("team").get(0).get("group_id"));
    }

    @Test
    public void searchWithoutHitsSaysNoRecords() throws Exception {
        signIn();
        // Builds the search screen directly, passing the login id as "user_id", instead of
        // navigating through the hub.
        SearchGroupListActivity search = Robolectric.buildActivity(SearchGroupListActivity.class,
                new Intent(app(), SearchGroupListActivity.class).putExtra("user_id", PropertyPersistanceUtil.getLoginId())).setup().get();
        EditText query = (EditText) search.findViewById(R.id.id_common_search);
        query.setText("没有这支队");
        // Here the nav bar's right button starts the search, the other path besides the keyboard
        // action used in the test above.
        search.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("no records", () -> "暂无记录".equals(lastToast()));
        // The toast alone is not enough; the list must also stay empty.
        assertEquals(0, rowTexts(refreshableList(search)).size());
    }

    // ------------------------------------------------------------------ create a team

    @Test
    public void createTeamUploadsTheLogoThenStoresTheTeamAndTheButtonTurnsToUpgrade() throws Exception {
        MainActivity main = signIn();
        TeamClubListActivity list = openTeamList(main);
        // With no team yet, the same button that later reads "升级球队" reads "创建球队".
        waitFor("create button", () -> "创建球队".equals(textOf(list, R.id.id_common_button)));
        list.findViewById(R.id.id_common_button).performClick();
        // Captures the intent the list started for a result, so the create screen can be built
        // from it and its result delivered back further down.
        ShadowActivity.IntentForResult open = Shadows.shadowOf(list).getNextStartedActivityForResult();
        // A separately built activity is not linked to the list, so the list only sees its result
        // when the test hands it over.
        TeamCreateActivity create = Robolectric.buildActivity(TeamCreateActivity.class, open.intent).setup().get();
        fillTeamForm(create, "南山猛龙");
        create.findViewById(R.id.id_nav_right_content).performClick();
        // The create screen finishing is the sign that the logo upload and the team request both
        // succeeded.
        waitFor("created", create::isFinishing);

        Map<String, String> team = server.records("team").get(0);
        String uid = PropertyPersistanceUtil.getLoginId();
        assertEquals("南山猛龙", team.get("group_name"));
        assertEquals("广东", team.get("province"));
        assertEquals("深圳", team.get("city"));
        assertEquals("南山区深南大道1号", team.get("address"));
        // The creator is stored both as owner (uid) and, in the next check, as captain
        // (uid_duizhang).
        assertEquals(uid, team.get("uid"));
        assertEquals(uid, team.get("uid_duizhang"));
        // The logo is the path of the most recently uploaded image, which shows the upload ran and
        // its result fed the team record.
        assertEquals(server.records("image").get(server.records("image").size() - 1).get("path"), team.get("logo"));

        // Robolectric does not route results between activities, so the create screen's result
        // intent is passed to the list by hand; that refresh turns the button into "升级球队".
        Shadows.shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, Shadows.shadowOf(create).getResultIntent());
        waitFor("upgrade button", () -> "升级球队".equals(textOf(list, R.id.id_common_button)));
    }

    @Test
    public void createTeamChecksLogoNameRegionAndAddressInTurn() throws Exception {
        signIn();
        // Built with no extras, since every submit in this test stops at a local check before any
        // request.
        TeamCreateActivity create = Robolectric.buildActivity(TeamCreateActivity.class).setup().get();
        View submit = create.findViewById(R.id.id_nav_right_content);
        // Each submit stops at the first missing field, in the order logo, name, region, address;
        // filling one field moves the toast to the next.
        submit.performClick();
        assertEquals("请选择图片！", lastToast());
        create.findViewById(R.id.id_common_imageview_logo).performClick();
        answerImagePickerAndCrop(create);
        submit.performClick();
        assertEquals("请输入球队名称！", lastToast());
        ((EditText) create.findViewById(R.id.id_common_row_cell_text13)).setText("猛龙");
        submit.performClick();
        assertEquals("请选择所在地区！", lastToast());
        create.findViewById(R.id.id_common_layout2).performClick();
        pickRegion(create);
        submit.performClick();
        assertEquals("请输入详细地址！", lastToast());
        // None of the failed submits stored a team.
        assertEquals(0, server.records("team").size());
    }

    // ------------------------------------------------------------------ detail, join, leave, chat

    @Test
    public void joinRequestReachesTheCaptainWhoAcceptsThenTheMemberChatsAndLeaves() throws Exception {
        MainActivity main = signIn();
        // Kept so the test can confirm it is the creator again after switching back.
        String captain = PropertyPersistanceUtil.getLoginId();
        String id = createTeam(main, "深圳飞鹰");

        // another player asks to join
        switchUser("stub_openid_20002", "投篮手");
        TeamDetailActivity detail = openDetail(id);
        // The title and the "申请加入" button together show the server has answered and the user is
        // seen as a visitor.
        waitFor("join button", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1))
                && "申请加入".equals(textOf(detail, R.id.id_common_button)));
        detail.findViewById(R.id.id_common_button).performClick();
        SearchGroupMessageActivity message = next(detail, SearchGroupMessageActivity.class);
        assertNavTitleShown(message, "申请加入球队");
        // he has no picture and leaves the message empty
        message.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("request sent", message::isFinishing);
        assertEquals("发送请求成功,等待管理员验证", lastToast());

        // the captain opens the requests from the chat tab and accepts it
        TeamListNewInviteActivity invites = openTeamInvites(switchUser(A_ID, A_NAME));
        assertEquals(captain, PropertyPersistanceUtil.getLoginId());
        ListView rows = refreshableList(invites);
        // A request row joins the applicant's name, a fixed phrase and the team name into one text
        // view.
        waitFor("request row", () -> rowTexts(rows).contains("投篮手 请求加入球队 深圳飞鹰"));
        assertTrue(rowTexts(rows).contains("附加消息:"));
        // rowView builds a fresh row from the adapter, and its button handles the request as
        // accepted, since the applicant is a member afterwards.
        rowView(rows, 0).findViewById(R.id.id_common_button).performClick();
        // The handled request disappears, leaving no data rows.
        waitFor("request handled", () -> rowTexts(rows).isEmpty());

        // the new member (the app's server reads the chat group) is in the member list, chats in the team group and then leaves the team
        switchUser("stub_openid_20002", "投篮手");
        TeamDetailActivity mine = openDetail(id);
        // After acceptance the main button reads "球队群聊", the member's variant, instead of "申请加入".
        waitFor("chat button", () -> "球队群聊".equals(textOf(mine, R.id.id_common_button)));
        // For a member this row opens the read-only profile, not the edit screen the owner gets
        // for the same row.
        mine.findViewById(R.id.id_common_layout31).performClick();
        TeamBaseDataActivity profile = next(mine, TeamBaseDataActivity.class);
        profile.findViewById(R.id.id_common_layout8).performClick();
        TeamMemberListActivity all = next(profile, TeamMemberListActivity.class);
        // The member list is read from the server, so the accepted player appears in it.
        waitFor("member listed", () -> rowTexts(refreshableList(all)).contains("投篮手"));
        mine.findViewById(R.id.id_common_button).performClick();
        // The member's main button opens the team's group chat.
        ChatActivity chat = next(mine, ChatActivity.class);
        sendChat(chat, "今晚训练");
        // lastMessage reads the signed-in user's conversation for the group id, so the chat group
        // shares the team's id.
        assertEquals("今晚训练", lastMessage(id));
        switchUser(A_ID, A_NAME);
        // After switching back, the captain's conversation holds the same message, showing it went
        // to the group and not only the sender's local copy.
        assertEquals("今晚训练", lastMessage(id));

        switchUser("stub_openid_20002", "投篮手");
        TeamDetailActivity leaving = openDetail(id);
        // The nav menu only gets its click listener once the server has answered as a member, so
        // the test waits for both the listener and the button text.
        waitFor("member menu", () -> leaving.findViewById(R.id.id_nav_right_content).hasOnClickListeners()
                && "球队群聊".equals(textOf(leaving, R.id.id_common_button)));
        leaving.findViewById(R.id.id_nav_right_content).performClick();
        // The member's menu is a two-option dialog whose first option is "退出球队"; tapping its first
        // area confirms it.
        ListSelectorTwoDialog menu = (ListSelectorTwoDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出球队", ((TextView) menu.getType1Button()).getText().toString());
        clickDialogArea(R.id.id_common_dialog_relativelayout1);
        waitFor("left", leaving::isFinishing);
        // Leaving finishes the detail screen with RESULT_OK so that whoever opened it can refresh.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(leaving).getResultCode());
        // shown first as a member from the profile's row, the team turns to 申请加入 once the server answers
        TeamDetailActivity after = openDetail(id);
        waitFor("no longer a member", () -> "申请加入".equals(textOf(after, R.id.id_common_button)));
    }

    @Test
    public void ownerChangesTheLogoThroughUploadThenModify() throws Exception {
        MainActivity main = signIn();
        String id = createTeam(main, "深圳飞鹰");
        // Saved before the change so the wait below can detect the new logo.
        String oldLogo = server.records("team").get(0).get("logo");
        TeamDetailActivity detail = openDetail(id);
        waitFor("owner view", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1)));
        // This layout is only visible to the owner.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.id_common_linearlayout).getVisibility());
        // Tapping the logo image opens the picker that answerImagePickerAndCrop answers.
        detail.findViewById(R.id.id_common_imageview2).performClick();
        answerImagePickerAndCrop(detail);
        // The stored logo changes only after both the image upload and the modify request have
        // gone through.
        waitFor("logo stored", () -> !oldLogo.equals(server.records("team").get(0).get("logo")));
        // As in team creation, the new logo is the path of the last uploaded image.
        assertEquals(server.records("image").get(server.records("image").size() - 1).get("path"), server.records("team").get(0).get("logo"));
        // the modify request's answer closes the "正在修改头像" progress dialog
        waitProgressClosed("modify answered");
    }

    @Test
    public void challengeWithoutOwnTeamAndJoiningASecondThreeStarTeamAreRefused() throws Exception {
        signIn();
        String me = PropertyPersistanceUtil.getLoginId();
        // the three-star teams are preset
        Map<String, String> other = server.add("team", fieldMap("uid", "999", "group_name", "三星老虎", "level", "3"));
        Map<String, String> mine = server.add("team", fieldMap("uid", "998", "group_name", "三星狮子", "level", "3"));
        // Membership is added on the server directly, which makes the user a member of one
        // three-star team without going through a join request.
        server.add("member", fieldMap("group_id", mine.get("group_id"), "uid", me));

        TeamDetailActivity detail = openDetail(other.get("group_id"));
        waitFor("visitor view", () -> "三星老虎".equals(textOf(detail, R.id.id_common_title1))
                && "申请加入".equals(textOf(detail, R.id.id_common_button)));
        // The challenge button checks for a team the user created, and there is none.
        detail.findViewById(R.id.id_common_button1).performClick();
        waitFor("no team dialog", () -> messageDialogText().equals("您尚未创建球队"));

        detail.findViewById(R.id.id_common_button).performClick();
        // Joining a second three-star team is refused with a dialog, not sent as a request.
        waitFor("one three-star team", () -> messageDialogText().equals("您只能加入一支三星球队！"));
        // Neither refusal opened a screen, so the join message screen never started.
        assertTrue(Shadows.shadowOf(detail).peekNextStartedActivity() == null);
    }

    // ------------------------------------------------------------------ profile, edit, members, captain

    @Test
    public void ownerEditsTheProfileAndPicksAMemberAsCaptain() throws Exception {
        MainActivity main = signIn();
        String id = createTeam(main, "深圳飞鹰");
        switchUser("stub_openid_20002", "投篮手");
        String player = PropertyPersistanceUtil.getLoginId();
        // Membership is written on the server directly, skipping the request flow the join test
        // already covers.
        server.add("member", fieldMap("group_id", id, "uid", player));
        switchUser(A_ID, A_NAME);

        TeamDetailActivity detail = openDetail(id);
        waitFor("owner view", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1)));
        // For the owner this row opens the edit screen for a result; for a member, as the join
        // test shows, it opens the read-only profile.
        detail.findViewById(R.id.id_common_layout31).performClick();
        ShadowActivity.IntentForResult open = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        TeamBaseDataEditActivity edit = Robolectric.buildActivity(TeamBaseDataEditActivity.class, open.intent).setup().get();
        // The edit screen is prefilled with the current name before it is changed.
        assertEquals("深圳飞鹰", ((EditText) edit.findViewById(R.id.id_common_row_cell_text13)).getText().toString());
        ((EditText) edit.findViewById(R.id.id_common_row_cell_text13)).setText("深圳飞鹰队");
        ((EditText) edit.findViewById(R.id.id_common_row_cell_text23)).setText("永不放弃");
        // Opens the team type picker; its first area stands for "社会", the group_type asserted
        // after saving.
        edit.findViewById(R.id.id_common_row_cell_text33).performClick();
        clickDialogArea(R.id.id_common_dialog_relativelayout1);
        ((EditText) edit.findViewById(R.id.id_common_edittext12)).setText("周末约球");
        ((EditText) edit.findViewById(R.id.id_common_edittext22)).setText("准时到场");

        // captain: the members list without the creator
        edit.findViewById(R.id.id_common_layout7).performClick();
        // The captain picker is started for a result, so it is built from that intent and its
        // choice returned by hand below.
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        TeamLeaderChooseListActivity leaders = Robolectric.buildActivity(TeamLeaderChooseListActivity.class, choose.intent).setup().get();
        ListView members = refreshableList(leaders);
        waitFor("member row", () -> rowTexts(members).contains("投篮手"));
        assertTrue(rowTexts(members).contains(A_NAME));
        // rowOf finds the player's row by exact text, so the pick does not depend on row order.
        clickRow(members, rowOf(members, "投篮手"));
        // Picking a row finishes the picker at once, with no confirm step.
        assertTrue(leaders.isFinishing());
        // Without handing over this result, the edit screen would not know the new captain and
        // uid_duizhang would not change.
        Shadows.shadowOf(edit).receiveResult(choose.intent, Activity.RESULT_OK, Shadows.shadowOf(leaders).getResultIntent());

        edit.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("saved", () -> "恭喜，保存成功！".equals(lastToast()));
        Map<String, String> team = server.records("team").get(0);
        assertEquals("深圳飞鹰队", team.get("group_name"));
        assertEquals("永不放弃", team.get("signature"));
        assertEquals("社会", team.get("group_type"));
        assertEquals("周末约球", team.get("group_description"));
        assertEquals("准时到场", team.get("group_notice"));
        // The captain moves from the creator to the player.
        assertEquals(player, team.get("uid_duizhang"));
        // Saving sets RESULT_OK for the detail screen that opened the editor.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());

        // the player sees the profile read-only and the member list
        switchUser("stub_openid_20002", "投篮手");
        TeamDetailActivity seen = openDetail(id);
        waitFor("member view", () -> "深圳飞鹰队".equals(textOf(seen, R.id.id_common_title1)));
        seen.findViewById(R.id.id_common_layout31).performClick();
        TeamBaseDataActivity profile = next(seen, TeamBaseDataActivity.class);
        assertEquals("永不放弃", textOf(profile, R.id.id_common_row_cell_text23));
        assertEquals("社会", textOf(profile, R.id.id_common_row_cell_text33));
        // The profile shows province and city joined with no separator, built from the region the
        // create form picked.
        assertEquals("广东深圳", textOf(profile, R.id.id_common_row_cell_text43));
        assertEquals("准时到场", textOf(profile, R.id.id_common_edittext22));
        profile.findViewById(R.id.id_common_layout8).performClick();
        TeamMemberListActivity all = next(profile, TeamMemberListActivity.class);
        waitFor("members", () -> rowTexts(refreshableList(all)).contains("投篮手"));
        // The member list holds exactly one data row, the player's.
        assertEquals(1, data(refreshableList(all)).getCount());
    }

    @Test
    public void profileEditRequiresNameSignatureAndIntro() throws Exception {
        MainActivity main = signIn();
        String id = createTeam(main, "深圳飞鹰");
        TeamDetailActivity detail = openDetail(id);
        waitFor("owner view", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1)));
        // Built straight from an intent with the team id; the detail screen above was only opened
        // to wait until the server has the team.
        TeamBaseDataEditActivity edit = Robolectric.buildActivity(TeamBaseDataEditActivity.class,
                new Intent(app(), TeamBaseDataEditActivity.class).putExtra("info_id", id)).setup().get();
        View submit = edit.findViewById(R.id.id_nav_right_content);
        ((EditText) edit.findViewById(R.id.id_common_row_cell_text13)).setText(" ");
        submit.performClick();
        assertEquals("请填写球队名称", lastToast());
        ((EditText) edit.findViewById(R.id.id_common_row_cell_text13)).setText("飞鹰");
        submit.performClick();
        assertEquals("请填写个性签名", lastToast());
        ((EditText) edit.findViewById(R.id.id_common_row_cell_text23)).setText("永不放弃");
        submit.performClick();
        // The type is the next required field, checked after the signature.
        assertEquals("请选择球队性质", lastToast());
        // No refused save reached the server, so the name is still the one from creation.
        assertEquals("深圳飞鹰", server.records("team").get(0).get("group_name"));
    }

    // ------------------------------------------------------------------ upgrade (paid)

    @Test
    public void aPaidUpgradeRaisesTheLevelShownOnTheTeamPageAndAThreeStarTeamIsRefused() throws Exception {
        // An "upgrade" price record of 100 must exist before the order is placed; without one the
        // server answers "暂无价格", as the next test shows.
        server.add("price", fieldMap("order_for_what", "upgrade", "price", "100"));
        MainActivity main = signIn();
        String id = createTeam(main, "深圳飞鹰");
        TeamDetailActivity detail = openDetail(id);
        waitFor("owner view", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1)));
        // This owner row opens the upgrade screen.
        detail.findViewById(R.id.id_common_layout61).performClick();
        TeamUpgradeActivity upgrade = next(detail, TeamUpgradeActivity.class);
        // The upgrade page loads the agreement page whose number is the matching XieYiType
        // constant's ordinal plus one.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) upgrade.findViewById(R.id.id_common_webview)).getLastLoadedUrl()
                .endsWith("app_web/xieyi.php?xieyi=" + (ActivityUtil.XieYiType.valueOf("升级二星球队说明").ordinal() + 1)));

        // unpaid (the stand-in's default) changes nothing; paid twice after the test's own setPaid(true), each raises a level
        for (boolean paid : new boolean[]{false, true, true}) {
            // The level is read before the purchase so the check at the end can compare against
            // it.
            String level = server.records("team").get(0).get("level");
            StubPayment.setPaid(paid);
            upgrade.findViewById(R.id.id_common_button).performClick();
            // The order dialog must be the latest dialog and showing before its text is read.
            waitFor("order dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog && dialogShowing());
            assertEquals("球队升级：深圳飞鹰，金额100元", messageDialogText());
            // The newest order record is the one this pass created; it names the upgrade, this
            // team and a quantity of 1.
            Map<String, String> order = server.records("order").get(server.records("order").size() - 1);
            assertEquals("upgrade", order.get("order_for_what"));
            assertEquals(id, order.get("group_id"));
            assertEquals("1", order.get("product_number"));
            // Two dialog taps in this order lead to the payment whose outcome the alert below
            // reports.
            clickDialogArea(R.id.id_common_dialog_relativelayout2);
            clickDialogArea(R.id.id_common_dialog_relativelayout1);

            AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(paid ? "支付成功" : "未支付", Shadows.shadowOf(result).getMessage().toString());
            assertEquals(paid ? "支付成功" : "提示", Shadows.shadowOf(result).getTitle().toString());
            StubPayment.Payment payment = StubPayment.getPayments().get(StubPayment.getPayments().size() - 1);
            // The payment is tied to the order by using the order id as its out-trade number.
            assertEquals(order.get("order_id"), payment.mOutTradeNo);
            assertEquals("100", payment.mPrice);
            // The level rises by one only when paid: starting at 1, the passes give 1, then 2,
            // then 3.
            assertEquals(String.valueOf(Integer.parseInt(level) + (paid ? 1 : 0)), server.records("team").get(0).get("level"));
        }

        // back on the team page: three stars; the hub lists the team under 三星限高球队, not 自由球队
        upgrade.finish();
        Shadows.shadowOf(detail).receiveResult(upgrade.getIntent(), Shadows.shadowOf(upgrade).getResultCode(), Shadows.shadowOf(upgrade).getResultIntent());
        ImageView stars = (ImageView) detail.findViewById(R.id.id_common_imageview3);
        // The star image is compared by the drawable resource it was created from; three stars
        // means ico_star3.
        waitFor("three stars", () -> Shadows.shadowOf(stars.getDrawable()).getCreatedFromResId() == R.drawable.ico_star3);
        TeamClubListActivity hub = openTeamList(main);
        hub.findViewById(R.id.id_common_button3).performClick();
        // Idling the main looper lets the tab's fragment change run before its list is looked up.
        ShadowLooper.idleMainLooper();
        // The fragment container's second child is the fragment holding the three-star list.
        ListView three = ((PullToRefreshListView) ((ViewGroup) hub.findViewById(R.id.fragment_container)).getChildAt(1)
                .findViewById(R.id.id_common_listview)).getRefreshableView();
        waitFor("three-star team", () -> rowTexts(three).contains("深圳飞鹰"));
        // The list refreshableList finds on the hub no longer shows the team.
        assertFalse(rowTexts(refreshableList(hub)).contains("深圳飞鹰"));

        // a three-star team is refused with the server's reason
        detail.findViewById(R.id.id_common_layout61).performClick();
        // Upgrading a three-star team is refused by the server before any order is placed.
        next(detail, TeamUpgradeActivity.class).findViewById(R.id.id_common_button).performClick();
        waitFor("refused", () -> "球队已是三星球队，无需升级".equals(messageDialogText()));
        // Only the three orders from the loop exist, so the refusal created none.
        assertEquals(3, server.records("order").size());
    }

    @Test
    public void upgradeWithoutAPriceShowsTheServersReason() throws Exception {
        MainActivity main = signIn();
        String id = createTeam(main, "深圳飞鹰");
        // The upgrade screen is built directly with the team id, name and a type of "1"; no price
        // record exists in this test.
        TeamUpgradeActivity upgrade = Robolectric.buildActivity(TeamUpgradeActivity.class, new Intent(app(), TeamUpgradeActivity.class)
                .putExtra("info_id", id).putExtra("info_name", "深圳飞鹰").putExtra("info_type", "1")).setup().get();
        upgrade.findViewById(R.id.id_common_button).performClick();
        waitFor("reason", () -> "暂无价格".equals(messageDialogText()));
        // Without a price, no order is stored.
        assertEquals(0, server.records("order").size());
    }

    // ------------------------------------------------------------------ recruiting posts

    @Test
    public void ownerPublishesARecruitPostShownInTheTeamAndTheHubThenDeletesIt() throws Exception {
        MainActivity main = signIn();
        String id = createTeam(main, "深圳飞鹰");
        TeamDetailActivity detail = openDetail(id);
        waitFor("owner view", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1)));
        detail.findViewById(R.id.id_common_layout71).performClick();
        TeamRecruitListActivity recruits = next(detail, TeamRecruitListActivity.class);
        // The nav bar's right button starts the publish screen for a result, which is handed back
        // below.
        recruits.findViewById(R.id.id_nav_right_content).performClick();
        ShadowActivity.IntentForResult open = Shadows.shadowOf(recruits).getNextStartedActivityForResult();
        TeamRecruitPublishActivity publish = Robolectric.buildActivity(TeamRecruitPublishActivity.class, open.intent).setup().get();
        ((EditText) publish.findViewById(R.id.id_common_row_cell_text13)).setText("招募后卫");
        publish.findViewById(R.id.id_common_layout2).performClick();
        pickRegion(publish);
        // Opens the deadline picker; pressing "确定" in its popup confirms the picker's current
        // value.
        publish.findViewById(R.id.id_common_layout3).performClick();
        clickText(Shadows.shadowOf(app()).getLatestPopupWindow().getContentView(), "确定");
        ((EditText) publish.findViewById(R.id.id_common_row_cell_text73)).setText("身高180以上");
        publish.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("published", publish::isFinishing);

        Map<String, String> post = server.records("publish").get(0);
        // Recruit posts are stored as publish_type "8" with the team's id.
        assertEquals("8", post.get("publish_type"));
        assertEquals(id, post.get("group_id"));
        assertEquals("招募后卫", post.get("subject"));
        assertEquals("广东", post.get("province"));

        // Handing the result back makes the recruit list reload and show the new post.
        Shadows.shadowOf(recruits).receiveResult(open.intent, Activity.RESULT_OK, Shadows.shadowOf(publish).getResultIntent());
        ListView rows = refreshableList(recruits);
        waitFor("post row", () -> rowTexts(rows).contains("招募后卫"));
        assertTrue(rowTexts(rows).contains("身高180以上"));

        // a player outside the team sees them too (the team page's starter, as a visitor)
        MainActivity other = switchUser("stub_openid_20002", "投篮手");
        // A non-member opens the same recruit list through the starter the team page uses, and
        // sees the post too.
        ActivityUtil.startActivityTeamRecruitList(other, PropertyPersistanceUtil.getLoginId(), id, false);
        ListView seen = refreshableList(next(other, TeamRecruitListActivity.class));
        waitFor("visitor's post row", () -> rowTexts(seen).contains("招募后卫"));
        switchUser(A_ID, A_NAME);

        // the hub lists recruit posts near the device and opens the team
        TeamClubRecruitListActivity hub = openFromHome(main, R.id.id_menu_team, TeamClubRecruitListActivity.class);
        ListView hubRows = refreshableList(hub);
        waitFor("hub row", () -> rowTexts(hubRows).contains("招募后卫"));
        clickRow(hubRows, 0);
        // Tapping a hub post opens a screen for the post's team, identified by its id in
        // "info_id".
        Intent opened = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(id, opened.getStringExtra("info_id"));

        // the owner deletes the post
        clickRow(rows, 0);
        ListSelectorDialog menu = (ListSelectorDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.id_common_dialog_relativelayout2);
        // Picks the first item of the selector dialog's list, then confirms it with the dialog
        // area below.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        clickDialogArea(R.id.id_common_dialog_relativelayout2);
        // The deletion must remove the server record and also empty the list on screen.
        waitFor("deleted", () -> server.records("publish").isEmpty() && rowTexts(rows).isEmpty());
    }

    @Test
    public void recruitPostNeedsTitleRegionAndDeadline() throws Exception {
        signIn();
        TeamRecruitPublishActivity publish = Robolectric.buildActivity(TeamRecruitPublishActivity.class,
                new Intent(app(), TeamRecruitPublishActivity.class).putExtra("info_id", "1")).setup().get();
        View submit = publish.findViewById(R.id.id_nav_right_content);
        // Each submit stops at the first missing field, in the order title, region, deadline.
        submit.performClick();
        assertEquals("请填写招募标题！", lastToast());
        ((EditText) publish.findViewById(R.id.id_common_row_cell_text13)).setText("招募后卫");
        submit.performClick();
        assertEquals("请选择所在地区！", lastToast());
        publish.findViewById(R.id.id_common_layout2).performClick();
        pickRegion(publish);
        submit.performClick();
        assertEquals("请选择截止时间！", lastToast());
        assertEquals(0, server.records("publish").size());
    }

    // ------------------------------------------------------------------ race history

    @Test
    public void teamRaceHistoryListsTheRacesItsPlayersEnteredAndOpensThem() throws Exception {
        MainActivity main = signIn();
        String me = PropertyPersistanceUtil.getLoginId();
        String id = createTeam(main, "深圳飞鹰");
        // races are published by organisers on their own screens; the team's player entered them
        Map<String, String> race = server.add("publish", fieldMap("uid", "999", "publish_type", "4", "subject", "限高杯",
                "start_time", "2026-12-20 09:00:00", "contact_name", "王先生", "phone", "13800000000"));
        server.add("enrol", fieldMap("publish_id", race.get("publish_id"), "uid", me));
        Map<String, String> points = server.add("publish", fieldMap("uid", "999", "publish_type", "21", "subject", "同城积分赛第一轮"));
        server.add("enrol", fieldMap("publish_id", points.get("publish_id"), "uid", me));

        TeamDetailActivity detail = openDetail(id);
        waitFor("owner view", () -> "深圳飞鹰".equals(textOf(detail, R.id.id_common_title1)));
        // This row opens the race history, which lists races the team's players enrolled in.
        detail.findViewById(R.id.id_common_layout33).performClick();
        MyTeamRaceHistoryListActivity history = next(detail, MyTeamRaceHistoryListActivity.class);
        ListView rows = refreshableList(history);
        waitFor("race row", () -> rowTexts(rows).contains("限高杯"));
        assertTrue(rowTexts(rows).contains("王先生"));
        // The points race is kept out of the normal race history.
        assertFalse(rowTexts(rows).contains("同城积分赛第一轮"));
        clickRow(rows, 0);
        Intent raceIntent = Shadows.shadowOf(history).getNextStartedActivity();
        // A history row opens the race detail screen.
        assertEquals(RaceDetailActivity.class.getName(), raceIntent.getComponent().getClassName());

        // college races are only for college teams
        history.findViewById(R.id.id_common_button2).performClick();
        assertEquals("球队不属于大学类型，不能进行此操作！", messageDialogText());

        // The city points history shows only the points race, the reverse of the race history.
        detail.findViewById(R.id.id_common_layout34).performClick();
        MyTeamCityPointsHistoryListActivity city = next(detail, MyTeamCityPointsHistoryListActivity.class);
        waitFor("points race row", () -> rowTexts(refreshableList(city)).contains("同城积分赛第一轮"));
        assertFalse(rowTexts(refreshableList(city)).contains("限高杯"));
    }

    // ------------------------------------------------------------------ helpers

    /** Home → 球队 → 自由球队 tab: the team list. */
    private static TeamClubListActivity openTeamList(MainActivity main) throws Exception {
        // Goes home, opens the team menu's hub, then taps the row that opens the team list.
        TeamClubRecruitListActivity hub = openFromHome(main, R.id.id_menu_team, TeamClubRecruitListActivity.class);
        hub.findViewById(R.id.id_common_layout31).performClick();
        return next(hub, TeamClubListActivity.class);
    }

    /** Creates a team through the team list's create button and returns its id. */
    private String createTeam(MainActivity main, String name) throws Exception {
        TeamClubListActivity list = openTeamList(main);
        waitFor("create button", () -> "创建球队".equals(textOf(list, R.id.id_common_button)));
        list.findViewById(R.id.id_common_button).performClick();
        // Unlike the create test, the form is opened as a plain started activity, so no result
        // goes back to the list.
        TeamCreateActivity create = next(list, TeamCreateActivity.class);
        fillTeamForm(create, name);
        create.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("team created", create::isFinishing);
        List<Map<String, String>> teams = server.records("team");
        // The new team is the last team record; tests that add teams themselves do so after this
        // call.
        return teams.get(teams.size() - 1).get("group_id");
    }

    /**
     * Fills the four fields the create screen requires, in the order it checks them, so submitting
     * passes every check.
     */
    private static void fillTeamForm(TeamCreateActivity create, String name) throws Exception {
        create.findViewById(R.id.id_common_imageview_logo).performClick();
        answerImagePickerAndCrop(create);
        ((EditText) create.findViewById(R.id.id_common_row_cell_text13)).setText(name);
        create.findViewById(R.id.id_common_layout2).performClick();
        // Must follow the click above, because pickRegion answers the picker that click started.
        pickRegion(create);
        ((EditText) create.findViewById(R.id.id_common_row_cell_text33)).setText("南山区深南大道1号");
    }

    private static TeamDetailActivity openDetail(String id) {
        // info_request true is passed on every detail open in these tests.
        return Robolectric.buildActivity(TeamDetailActivity.class, new Intent(app(), TeamDetailActivity.class)
                .putExtra("info_id", id).putExtra("info_request", true)).setup().get();
    }

    /** Signs out of chat and signs in as another QQ user. */
    private static MainActivity switchUser(String openId, String name) throws Exception {
        // Drains the queued started intents so that later next(...) lookups only see screens
        // opened after the switch.
        while (Shadows.shadowOf(app()).getNextStartedActivity() != null) {
            // screens opened before do not count
        }
        // Signs the current user out of chat before the identity changes.
        EMChatManager.getInstance().logout(null);
        StubShareSettings.userId = openId;
        StubShareSettings.userName = name;
        // Signing in again with the new identity gives a fresh MainActivity, which callers use as
        // the new starting point.
        return signIn();
    }

    /** Answers the region picker with 广东 深圳. */
    private static void pickRegion(Activity activity) {
        // Must be called right after the click that started the region picker for a result; if
        // none is queued, getNextStartedActivityForResult returns null and reading its intent
        // throws.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The result carries a fixed province and city, which tests later check as "广东" and "深圳".
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("location_province", "广东").putExtra("location_city", "深圳"));
    }

    private static void sendChat(ChatActivity chat, String text) {
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.core_chat_input);
        // Collects every text view in the chat input bar and writes the text into each EditText
        // among them.
        List<TextView> views = new ArrayList<TextView>();
        collect(input, views);
        for (TextView view : views) {
            if (view instanceof EditText) {
                view.setText(text);
            }
        }
        // Sending needs the button labelled "发送"; idling the looper then runs any work the send
        // posted.
        clickText(input, "发送");
        ShadowLooper.idleMainLooper();
    }

    /** The last message of the signed-in user's conversation with the group. */
    private static String lastMessage(String groupId) {
        // Returns null when the conversation has no message yet.
        com.easemob.chat.EMMessage message = EMChatManager.getInstance().getConversation(groupId).getLastMessage();
        // The body is cast to a text body, so only text messages can be read this way.
        return message == null ? null : ((com.easemob.chat.TextMessageBody) message.getBody()).getMessage();
    }

    private static ListAdapter data(ListView list) {
        // ListView wraps its adapter in HeaderViewListAdapter when headers or footers are present;
        // unwrapping keeps counts and indexes to data rows only.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View rowView(ListView list, int i) {
        // Builds a new row view with no convertView, not the one on screen.
        return data(list).getView(i, null, list);
    }

    /** Texts of every data row of the list. */
    private static List<String> rowTexts(ListView list) {
        // Returns one flat list of texts from all rows, without row boundaries. A list with no
        // adapter yields an empty list.
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = data(list);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<TextView> views = new ArrayList<TextView>();
            collect(rowView(list, i), views);
            for (TextView view : views) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first data row holding a text view whose text equals the given text exactly, or
     * -1 when none does.
     */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < data(list).getCount(); i++) {
            List<TextView> views = new ArrayList<TextView>();
            collect(rowView(list, i), views);
            for (TextView view : views) {
                if (text.equals(view.getText().toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static void clickRow(ListView list, int i) {
        // performItemClick counts header views in its position, so the data index is shifted: with
        // one header, data row 0 is position 1.
        list.performItemClick(rowView(list, i), list.getHeaderViewsCount() + i, 0);
    }

    private static void collect(View view, List<TextView> out) {
        // EditText and Button are TextView subclasses, so they are collected too; the walk is
        // depth-first in child order.
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void clickText(View root, String text) {
        List<TextView> views = new ArrayList<TextView>();
        // Clicks only the first text view whose text matches exactly.
        collect(root, views);
        for (TextView view : views) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        // Fails the test with the missing text in the message when nothing matched.
        assertTrue("no view with text " + text, false);
    }

    private static boolean dialogShowing() {
        // True only when a latest dialog exists and it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

}
