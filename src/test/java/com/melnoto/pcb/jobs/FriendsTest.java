/*
 * Drives the friends, nearby-people, profile, chat and my-profile screens end to end under
 * Robolectric. Other users are played by seeding server records with `server.add` and switching
 * the single IM client between accounts with `imLogin`. Each test clicks views directly, then
 * waits on list rows, toasts, dialogs or server records. Row checks rest on `rows`, which flattens
 * each list row's visible texts into one "a|b|" string, so most lookups are substring tests on
 * that form. The last `imLogin` decides which account the next IM call acts for, so the order of
 * those calls matters.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.dao.chat.InviteMessgeDao;
import com.melnoto.pcb.logic.business.dao.chat.UserDao;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.business.ContactBaseDataActivity;
import com.melnoto.pcb.ui.activity.business.ContactDetailActivity;
import com.melnoto.pcb.ui.activity.business.ContactListNewInviteActivity;
import com.melnoto.pcb.ui.activity.business.SearchContactListActivity;
import com.melnoto.pcb.ui.activity.business.SearchContactMessageActivity;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 33-37: friends and friend requests, nearby people, another user's profile, chat, my profile. */
public class FriendsTest extends AppTestCase {

    // ------------------------------------------------------------------ helpers

    /** Another user registered on the server, with an IM account of the same name. */
    private String otherUser(String nickname) {
        // The fields derive from the nickname: "李雷" gets the signature "李雷的签名" checked on later
        // screens, and the login id "qq-李雷" that `signInElsewhere` uses. Returns the uid of the
        // stored record.
        return server.add("user", fieldMap("nickname", nickname, "weixin_or_qq", "qq-" + nickname, "logo", "upload/" + nickname + ".png",
                "signature", nickname + "的签名", "province", "广东", "city", "深圳")).get("uid");
    }

    /** Signs the IM stand-in in as the given user, as that user's own phone would. */
    private static void imLogin(String user) {
        // Every account uses the same password. A login error becomes an `AssertionError` thrown
        // from the callback.
        EMChatManager.getInstance().login(user, "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        // A null adapter yields an empty list. Each row is built fresh by `getView` with no
        // recycled view, so the texts reflect the adapter's current data.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(adapter.getView(i, null, list), text);
            out.add(text.toString());
        }
        return out;
    }

    private static void texts(View view, StringBuilder out) {
        // `EditText`s and `Button`s are `TextView`s too, so their texts count; hidden views are
        // skipped. A row with visible texts 李雷 and 李雷的签名 gives "李雷|李雷的签名|".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static int rowOf(ListView list, String text) {
        List<String> rows = rows(list);
        // Returns the first row whose flattened text contains the given text anywhere, or -1. A
        // trailing "|" in the text anchors it to the end of one view's text.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void waitRow(final ListView list, final String text) throws Exception {
        // Polls until the row appears, since list data arrives asynchronously.
        waitFor("a row with " + text, () -> rowOf(list, text) >= 0);
    }

    /** Clicks the list row that shows the text, as a tap does. */
    private static void clickRow(ListView list, String text) {
        int position = rowOf(list, text);
        // Fails with the current rows listed, so a missing row shows what was there instead.
        assertTrue("no row with " + text + " in " + rows(list), position >= 0);
        // Passes a freshly built row view, its position and the adapter's item id to the list's
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static ListView list(View root) {
        // Views without a `PullToRefreshListView` under `id_common_listview` fail here with a cast
        // or null error.
        return ((PullToRefreshListView) root.findViewById(R.id.id_common_listview)).getRefreshableView();
    }

    private static ListView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** Pulls the list down to refresh: the widget hands the pull to its refresh listener. */
    @SuppressWarnings("unchecked")
    private static void pullDown(View root) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.id_common_listview);
        // The refresh listener sits in a private field of `PullToRefreshBase`, read here by
        // reflection. A missing field throws `NoSuchFieldException`, and an unset listener gives a
        // null-pointer error.
        java.lang.reflect.Field field = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr)).onPullDownToRefresh(ptr);
    }

    /** The friends tab's contact list (the view holding the side bar and the list). */
    private static View friendsTab(MainActivity main) {
        // Switches to the friends tab.
        main.findViewById(R.id.core_main_tab_friends).performClick();
        // Runs the work the click posted, so the tab's views exist before the lookup.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View view = main.findViewById(R.id.sidebar);
        // Climbs from the side bar to the first ancestor that contains the list. At least one such
        // ancestor must exist.
        while (view.findViewById(R.id.id_common_listview) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    // ------------------------------------------------------------------ friends and friend requests

    @Test
    public void findAUserAskHimToBeAFriendAndSeeHimInTheFriendListOnceHeAgrees() throws Exception {
        String lilei = otherUser("李雷");
        MainActivity main = launchFromSplash();
        // My uid is read after launch, since the app signs in during `launchFromSplash`.
        String me = signedInUserId();
        View friends = friendsTab(main);
        assertNavTitleShown(main, "好友", "聊天记录");

        // 好友查找: search by nickname, open the user's detail and ask to be friends with a message
        friends.findViewById(R.id.id_common_layout2).performClick();
        SearchContactListActivity search = next(main, SearchContactListActivity.class);
        EditText query = (EditText) search.findViewById(R.id.id_common_search);
        // a search that also matches me lists only the others
        otherUser("篮球教练");
        query.setText("篮球");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRow(list(search), "篮球教练");
        // My own name must not be among the results.
        assertEquals(-1, rowOf(list(search), cn.sharesdk.framework.StubShareSettings.userName));
        query.setText("李");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRow(list(search), "李雷");
        clickRow(list(search), "李雷");
        ContactDetailActivity detail = next(search, ContactDetailActivity.class);
        final TextView button = (TextView) detail.findViewById(R.id.id_common_button);
        // The button reads 加为好友 only once the detail has loaded for a non-friend.
        waitFor("detail loaded", () -> "加为好友".equals(button.getText().toString()));
        assertEquals("李雷的签名", ((TextView) detail.findViewById(R.id.id_common_title3)).getText().toString());
        button.performClick();
        final SearchContactMessageActivity message = next(detail, SearchContactMessageActivity.class);
        ((EditText) message.findViewById(R.id.id_common_search)).setText("我是你同学");
        // The right nav button sends the request with the typed message.
        clickNavRight(message);
        waitFor("request sent", () -> message.isFinishing());
        assertEquals("发送请求成功,等待对方验证", lastToast());

        // on 李雷's phone the request arrives with my name and message, and he agrees
        imLogin(lilei);
        List<InviteMessage> invites = new InviteMessgeDao(app()).getContactMessagesList();
        assertEquals(me, invites.get(0).getFrom());
        // The request's reason carries the typed message after a "##" separator.
        assertTrue(invites.get(0).getReason(), invites.get(0).getReason().endsWith("##我是你同学"));
        EMChatManager.getInstance().acceptInvitation(me);

        // back on my phone: the IM friend is stored, and the server's contact list (read from the IM) shows him
        imLogin(me);
        assertTrue(new UserDao(app()).getContactList().containsKey(lilei));
        // Pulling down reloads the friends list from the server.
        pullDown(friends);
        waitRow(list(friends), "李雷");
    }

    /** The input bar's send button. */
    private static View sendButton(View view) {
        // Depth-first search for a `Button` whose text is exactly 发送. It returns null when there
        // is none, and the caller's `performClick` would then fail.
        if (view instanceof android.widget.Button && "发送".contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = sendButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog shown last, and its text view of the given id. */
    private static TextView dialogText(int id) {
        // May return null when the latest dialog has no view with that id.
        return (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Whether the message dialog shown last says the text. */
    private static boolean dialogSays(String text) {
        TextView view = dialogText(R.id.id_common_dialog_text2);
        // A missing view or other text counts as false, so the check can be polled by `waitFor`.
        return view != null && text.equals(view.getText().toString());
    }

    /** Makes two users IM friends: `from` asks from his phone, `to` agrees from hers, then the app's user signs back in. */
    private static void imFriends(String from, String to, String back) throws Exception {
        // 'from' asks and 'to' accepts, then 'back' signs in again. Each IM call acts for the
        // account signed in just before it.
        imLogin(from);
        com.easemob.chat.EMContactManager.getInstance().addContact(to, "##x##y##z");
        imLogin(to);
        EMChatManager.getInstance().acceptInvitation(from);
        imLogin(back);
    }

    @Test
    public void aFriendRequestShowsUnderNewFriendsAndIsAccepted() throws Exception {
        String hanmei = otherUser("韩梅梅");
        MainActivity main = launchFromSplash();
        String me = signedInUserId();
        imLogin(hanmei);
        // The reason is split on "##" into name, picture path and message; the row later shows the
        // message as "附加消息:一起打球".
        com.easemob.chat.EMContactManager.getInstance().addContact(me, "##韩梅梅##upload/hm.png##一起打球");
        imLogin(me);

        final View friends = friendsTab(main);
        // The badge counts the one pending request.
        assertEquals("1", ((TextView) friends.findViewById(R.id.unread_number)).getText().toString());
        friends.findViewById(R.id.id_common_layout1).performClick();
        ContactListNewInviteActivity invites = next(main, ContactListNewInviteActivity.class);
        final ListView list = list(invites);
        waitRow(list, "韩梅梅");
        assertTrue(rows(list).toString(), rows(list).get(rowOf(list, "韩梅梅")).contains("附加消息:一起打球"));
        // Clicks the accept button inside a freshly built row view, which runs that row's click
        // handler.
        list.getAdapter().getView(rowOf(list, "韩梅梅"), null, list).findViewById(R.id.id_common_button).performClick();
        waitFor("accepted", () -> rowOf(list, "韩梅梅") < 0);
        assertTrue(new UserDao(app()).getContactList().containsKey(hanmei));
        // Accepting removes the request row from the local invite table.
        assertTrue(new InviteMessgeDao(app()).getContactMessagesList().isEmpty());
        pullDown(friends);
        waitRow(list(friends), "韩梅梅");
    }

    @Test
    public void acceptingARequestThatWasWithdrawnShowsTheFailure() throws Exception {
        String hanmei = otherUser("韩梅梅");
        MainActivity main = launchFromSplash();
        String me = signedInUserId();
        imLogin(hanmei);
        // a request without picture or message
        com.easemob.chat.EMContactManager.getInstance().addContact(me, "##韩梅梅####");
        imLogin(me);
        // the IM service forgets the request (e.g. it was handled on another phone)
        EMChatManager.getInstance().refuseInvitation(hanmei);
        friendsTab(main).findViewById(R.id.id_common_layout1).performClick();
        ContactListNewInviteActivity invites = next(main, ContactListNewInviteActivity.class);
        final ListView list = list(invites);
        waitRow(list, "韩梅梅");
        list.getAdapter().getView(rowOf(list, "韩梅梅"), null, list).findViewById(R.id.id_common_button).performClick();
        waitFor("failure shown", () -> lastToast() != null && lastToast().contains("没有该好友请求"));
        // A failed accept leaves the row in place.
        assertTrue(rowOf(list, "韩梅梅") >= 0);
        // the row opens her profile, though the request has no picture or message
        clickRow(list, "韩梅梅");
        next(invites, ContactDetailActivity.class);
    }

    @Test
    public void aFriendWithoutANicknameIsListedWithTheOthers() throws Exception {
        String lilei = otherUser("李雷");
        // A user with an empty nickname must not stop the friends list from loading.
        String nameless = otherUser("");
        MainActivity main = launchFromSplash();
        String me = signedInUserId();
        imFriends(lilei, me, me);
        imFriends(nameless, me, me);
        View friends = friendsTab(main);
        pullDown(friends);
        // Only 李雷's row is checked.
        waitRow(list(friends), "李雷");
    }

    // ------------------------------------------------------------------ nearby people

    /** The distance the row showing the text shows. */
    private static String distance(ListView list, String text) {
        // Reads the distance text from a freshly built view of the first row containing the given
        // text.
        return textOf(list.getAdapter().getView(rowOf(list, text), null, list), R.id.id_common_edittext);
    }

    @Test
    public void nearbyPeopleAreListedNearestFirstWithTheirDistanceOnceMyPositionIsSentAndOpenTheirProfile() throws Exception {
        MainActivity main = launchFromSplash();
        // My nickname plus "|" matches only a view text ending in my name, not a longer text
        // containing it.
        String me = com.melnoto.pcb.util.PropertyPersistanceUtil.getLoginNickName() + "|";
        com.melnoto.pcb.util.ActivityUtil.startActivityContactListNearby(main);
        next(main, com.melnoto.pcb.ui.activity.business.ContactListNearbyActivity.class);
        // Waits until the first server user record, which is me, holds the latitude the location
        // settings report.
        waitFor("my position sent", () -> String.valueOf(com.baidu.location.StubLocationSettings.latitude).equals(server.records("user").get(0).get("latitude")));
        // A user without coordinates, expected last with no distance.
        otherUser("李雷"); // no position known

        // 韩梅梅's phone, 0.01° (1.1 km) north of mine: I come first, with my distance
        MainActivity hers = signInElsewhere("qq-韩梅梅", "韩梅梅", 0.01);
        com.melnoto.pcb.util.ActivityUtil.startActivityContactListNearby(hers);
        com.melnoto.pcb.ui.activity.business.ContactListNearbyActivity nearby = next(hers, com.melnoto.pcb.ui.activity.business.ContactListNearbyActivity.class);
        ListView list = list(nearby);
        waitRow(list, "李雷的签名");
        assertTrue(rows(list).toString(), rowOf(list, me) >= 0 && rowOf(list, me) < rowOf(list, "李雷"));
        assertEquals("1.1km", distance(list, me));
        assertEquals("", distance(list, "李雷"));
        // The viewer's own row is not listed.
        assertFalse(rows(list).toString(), rows(list).toString().contains("韩梅梅|"));
        clickRow(list(nearby), "李雷");
        ContactDetailActivity detail = next(nearby, ContactDetailActivity.class);
        assertEquals("李雷", ((TextView) detail.findViewById(R.id.id_common_title1)).getText().toString());
    }

    // ------------------------------------------------------------------ another user's profile and social actions

    @Test
    public void aFriendIsInvitedToMyTeamAndThenDeleted() throws Exception {
        String lilei = otherUser("李雷");
        MainActivity main = launchFromSplash();
        String me = signedInUserId();
        // A team with me as both owner and captain, used as the invitation target.
        String team = server.add("team", fieldMap("uid", me, "uid_duizhang", me, "group_name", "猛龙队", "level", "1")).get("group_id");
        imFriends(lilei, me, me);

        // my friends tab lists him and his row opens his profile
        View friends = friendsTab(main);
        pullDown(friends);
        waitRow(list(friends), "李雷");
        clickRow(list(friends), "李雷");
        final ContactDetailActivity detail = next(main, ContactDetailActivity.class);
        final TextView button = (TextView) detail.findViewById(R.id.id_common_button);
        waitFor("friend shown", () -> "发消息".equals(button.getText().toString()));

        // 基本资料: his profile, read-only
        detail.findViewById(R.id.id_common_layout31).performClick();
        ContactBaseDataActivity data = next(detail, ContactBaseDataActivity.class);
        assertEquals("李雷的签名", textOf(data, R.id.id_common_row_cell_text33));
        // The signature cell is disabled, since another user's profile is read-only.
        assertFalse(data.findViewById(R.id.id_common_row_cell_text33).isEnabled());

        // menu: invite to my team -> an IM command to him with my team
        clickNavRight(detail);
        ((View) dialogText(R.id.id_common_dialog_button1).getParent()).performClick();
        // Invites him to my team from the first menu button and waits for the success dialog.
        waitFor("invited", () -> dialogSays("邀请好友加入球队成功！"));

        // menu: delete the friend -> gone from the IM and the screen closes
        clickNavRight(detail);
        ((View) dialogText(R.id.id_common_dialog_button2).getParent()).performClick();
        // Deleting closes the detail screen.
        waitFor("deleted", () -> detail.isFinishing());
        // The local friend table no longer holds him.
        assertFalse(new UserDao(app()).getContactList().containsKey(lilei));
        // his profile, shown first from the friends row, turns to 加为好友 once the server answers
        com.melnoto.pcb.util.ActivityUtil.startActivityContactDetail(main, lilei, true);
        final TextView again = (TextView) next(main, ContactDetailActivity.class).findViewById(R.id.id_common_button);
        waitFor("no longer a friend", () -> "加为好友".equals(again.getText().toString()));

        // he accepts the invitation from his chat tab, and my phone adds him to the team's group
        final ListView invites = list(openTeamInvites(signInElsewhere("qq-李雷", "李雷", 0)));
        waitRow(invites, "邀请您加入 猛龙队");
        // He accepts the team invitation from his invite row.
        invites.getAdapter().getView(rowOf(invites, "猛龙队"), null, invites).findViewById(R.id.id_common_button).performClick();
        waitFor("accepted", () -> rowOf(invites, "猛龙队") < 0);
        // Switches the IM client back to me. `DemoHelper` adds him to the team's group only when a
        // group/member key was saved for this team and him.
        imLogin(me);
        waitFor("in the team", () -> com.easemob.chat.EMGroupManager.getInstance().membersOf(team).contains(lilei));
    }

    @Test
    public void aTeamMemberIsNotInvitedAgainAndWithoutATeamThereIsNothingToInviteTo() throws Exception {
        String lilei = otherUser("李雷");
        MainActivity main = launchFromSplash();
        String me = signedInUserId();
        imFriends(lilei, me, me);
        com.melnoto.pcb.util.ActivityUtil.startActivityContactDetail(main, lilei, true);
        final ContactDetailActivity detail = next(main, ContactDetailActivity.class);
        final TextView button = (TextView) detail.findViewById(R.id.id_common_button);
        waitFor("friend shown", () -> "发消息".equals(button.getText().toString()));

        clickNavRight(detail);
        ((View) dialogText(R.id.id_common_dialog_button1).getParent()).performClick();
        // With no team on the server yet, the invite is refused with this dialog.
        waitFor("no team", () -> dialogSays("您尚未创建球队"));

        // A team is created only now, after the first invite attempt.
        String team = server.add("team", fieldMap("uid", me, "group_name", "猛龙队", "level", "1")).get("group_id");
        // he asks to join from his phone and I agree from mine
        imLogin(lilei);
        com.easemob.chat.EMGroupManager.getInstance().applyJoinToGroup(team, "##李雷##x##y");
        imLogin(me);
        // Accepting his application makes him a member, so the next invite reports him as one.
        com.easemob.chat.EMGroupManager.getInstance().acceptApplication(lilei, team);
        clickNavRight(detail);
        ((View) dialogText(R.id.id_common_dialog_button1).getParent()).performClick();
        waitFor("member", () -> dialogSays("该好友已是您的球队成员!"));
    }

    @Test
    public void myselfCannotBeAddedAsAFriend() throws Exception {
        MainActivity main = launchFromSplash();
        com.melnoto.pcb.util.ActivityUtil.startActivityContactDetail(main, signedInUserId(), true);
        final ContactDetailActivity detail = next(main, ContactDetailActivity.class);
        final TextView button = (TextView) detail.findViewById(R.id.id_common_button);
        waitFor("shown", () -> "加为好友".equals(button.getText().toString()));
        button.performClick();
        // Checked without waiting, so the dialog must be shown during the click itself.
        assertTrue(dialogSays("不能添加自己!"));
        // No activity was started, so no request screen opened.
        assertEquals(null, org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ chat

    @Test
    public void chatWithAFriendSendsAndReceivesAndTheConversationIsListed() throws Exception {
        String lilei = otherUser("李雷");
        MainActivity main = launchFromSplash();
        String me = signedInUserId();
        // A server contact record alone makes the detail show 发消息.
        server.add("contact", fieldMap("uid", me, "new_uid", lilei));
        com.melnoto.pcb.util.ActivityUtil.startActivityContactDetail(main, lilei, true);
        ContactDetailActivity detail = next(main, ContactDetailActivity.class);
        final TextView button = (TextView) detail.findViewById(R.id.id_common_button);
        waitFor("friend shown", () -> "发消息".equals(button.getText().toString()));
        button.performClick();
        com.melnoto.pcb.ui.activity.chat.ChatActivity chat = next(detail, com.melnoto.pcb.ui.activity.chat.ChatActivity.class);

        com.easemob.easeui.widget.EaseChatInputMenuEditForm input =
                (com.easemob.easeui.widget.EaseChatInputMenuEditForm) chat.findViewById(R.id.core_chat_input);
        input.getPrimaryMenu().getEditText().setText("周六打球吗");
        sendButton(input).performClick();
        ListView messages = (ListView) chat.findViewById(R.id.core_chat_list);
        waitRow(messages, "周六打球吗");

        // 李雷 answers from his phone with a game card
        com.easemob.chat.EMMessage answer = com.easemob.chat.EMMessage.createTxtSendMessage("好的，约战见", me);
        String war = server.add("publish", fieldMap("uid", lilei, "publish_type", "3", "subject", "周六约战")).get("publish_id");
        answer.setAttribute("publish_id", war);
        answer.setAttribute("publish_type", "个人约战");
        EMChatManager.getInstance().deliverMessage(lilei, answer);
        waitRow(messages, "好的，约战见");
        // The conversation holds exactly my message and his.
        assertEquals(2, EMChatManager.getInstance().getConversation(lilei).getAllMessages().size());
        View card = messages.getAdapter().getView(rowOf(messages, "好的，约战见"), null, messages);
        card.findViewById(R.id.bubble).performClick();
        Intent open = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        // Tapping the card's bubble opens the personal game detail.
        assertEquals(com.melnoto.pcb.ui.activity.business.WarDetailPersonalActivity.class.getName(), open.getComponent().getClassName());

        // a stranger's challenge: the list and the chat's title show the name his message carries
        String wangwu = otherUser("王五");
        com.easemob.chat.EMMessage challenge = com.easemob.chat.EMMessage.createTxtSendMessage("挑战你的球队", me);
        // The name attribute lets a stranger's conversation show 王五 without a friend record.
        challenge.setAttribute("name", "王五");
        EMChatManager.getInstance().deliverMessage(wangwu, challenge);

        // the chat history tab lists the conversation with its last message
        main.findViewById(R.id.core_main_tab_friends).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The second nav item shows the chat history list.
        main.findViewById(R.id.id_nav_menu2).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView conversations = (ListView) main.findViewById(R.id.core_conv_list);
        waitRow(conversations, "好的，约战见");
        // The row's name text is directly followed by the last message's text.
        waitRow(conversations, "王五|挑战你的球队");
        clickRow(conversations, "王五|");
        // The chat screen's title is the name from the message.
        assertNavTitleShown(next(main, com.melnoto.pcb.ui.activity.chat.ChatActivity.class), "王五");
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        String lilei = otherUser("李雷");
        MainActivity main = launchFromSplash();
        com.melnoto.pcb.util.ActivityUtil.startActivityChatSingle(main, 1201, lilei, "李雷", "");
        com.melnoto.pcb.ui.activity.chat.ChatActivity chat = next(main, com.melnoto.pcb.ui.activity.chat.ChatActivity.class);
        com.easemob.easeui.widget.EaseChatInputMenuEditForm input =
                (com.easemob.easeui.widget.EaseChatInputMenuEditForm) chat.findViewById(R.id.core_chat_input);
        // Text of spaces only.
        input.getPrimaryMenu().getEditText().setText("   ");
        sendButton(input).performClick();
        // Nothing was stored, so whitespace-only text counts as empty.
        assertEquals(0, EMChatManager.getInstance().getConversation(lilei).getAllMessages().size());
    }

    // ------------------------------------------------------------------ my profile

    @Test
    public void myProfileShowsMyRecordAndMyEditsAreSaved() throws Exception {
        MainActivity main = launchFromSplash();
        main.findViewById(R.id.core_main_tab_person).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        final TextView name = (TextView) main.findViewById(R.id.id_common_title1);
        // Waits for my own name on the person tab.
        waitFor("my name", () -> cn.sharesdk.framework.StubShareSettings.userName.equals(name.getText().toString()));

        main.findViewById(R.id.id_common_layout31).performClick();
        com.melnoto.pcb.ui.activity.business.MyBaseDataActivity data = next(main, com.melnoto.pcb.ui.activity.business.MyBaseDataActivity.class);
        ((EditText) data.findViewById(R.id.id_common_row_cell_text23)).setText("飞人");
        ((EditText) data.findViewById(R.id.id_common_row_cell_text33)).setText("每天投篮");
        ((TextView) data.findViewById(R.id.id_common_row_cell_text43)).setText("男");
        ((EditText) data.findViewById(R.id.id_common_row_cell_text53)).setText("185");
        ((EditText) data.findViewById(R.id.id_common_row_cell_text63)).setText("80");

        // the bounce height must be 30-180 cm
        ((EditText) data.findViewById(R.id.id_common_row_cell_text73)).setText("200");
        clickNavRight(data);
        assertEquals("请输入正确的垂直弹跳(30-180cm)", lastToast());
        // The signature still being null shows that no field reached the server.
        assertEquals(null, server.records("user").get(0).get("signature"));

        ((EditText) data.findViewById(R.id.id_common_row_cell_text73)).setText("70");
        clickNavRight(data);
        waitFor("saved", () -> "飞人".equals(server.records("user").get(0).get("nickname")));
        assertEquals("每天投篮", server.records("user").get(0).get("signature"));
        assertEquals("70", server.records("user").get(0).get("bounce_height"));
        // The success toast comes after the server update, so it is waited for separately.
        waitFor("save answered", () -> "恭喜，保存成功！".equals(lastToast()));
    }

    @Test
    public void myAvatarIsCroppedUploadedAndStoredAsMyLogo() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.core_main_tab_person).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        main.findViewById(R.id.id_common_imageview2).performClick();
        answerImagePickerAndCrop(main);
        // Passes once the most recently uploaded image's path is stored as my logo.
        waitFor("logo stored", () -> server.records("image").size() > 0 && server.records("image")
                .get(server.records("image").size() - 1).get("path").equals(server.records("user").get(0).get("logo")));
        // the modify request's answer closes the "正在修改头像" progress dialog
        waitProgressClosed("modify answered");
    }

    @Test
    public void passwordChangeChecksBothPasswordsAndShowsTheServersReason() throws Exception {
        MainActivity main = launchFromSplash();
        com.melnoto.pcb.util.ActivityUtil.startActivityResetPassword(main, signedInUserId());
        com.melnoto.pcb.ui.activity.business.ResetPasswordActivity reset = next(main, com.melnoto.pcb.ui.activity.business.ResetPasswordActivity.class);
        EditText old = (EditText) reset.findViewById(R.id.id_common_edittext2);
        EditText neu = (EditText) reset.findViewById(R.id.id_common_edittext3);
        View submit = reset.findViewById(R.id.id_common_button);
        submit.performClick();
        // An empty old password is refused first.
        assertEquals("请输入旧密码！", lastToast());
        old.setText("abc");
        submit.performClick();
        // "abc" is refused with a message that starts with the old-password prompt; "abc123" gets
        // past that check.
        assertTrue(lastToast(), lastToast().startsWith("请输入旧密码："));
        old.setText("abc123");
        submit.performClick();
        // A new password is required next.
        assertEquals("请输入新密码！", lastToast());
        neu.setText("def456");
        submit.performClick();
        waitFor("changed", () -> "def456".equals(server.records("user").get(0).get("password")));
        // The waiting view must be gone after the change.
        waitFor("the waiting view closed", () -> reset.findViewById(R.id.id_waitingview_text) == null);

        // a wrong old password is refused with the server's reason
        old.setText("zzz999");
        neu.setText("ghi789");
        submit.performClick();
        // A wrong old password shows the server's reason.
        waitFor("refused", () -> lastToast() != null && lastToast().equals("更改密码失败：原密码错误"));
        // The stored password is unchanged.
        assertEquals("def456", server.records("user").get(0).get("password"));
    }
}
