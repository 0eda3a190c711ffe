/*
 * Tests photo albums from publishing to viewing: a personal album with two picked photos is
 * published, listed, liked, browsed and deleted. Other tests cover another user's album, team and
 * race albums, the empty-content and failed-upload cases, and the picker's count limit together
 * with deletion from the zoom view. Robolectric does not run started activities, so pick() plays
 * the multi-image picker by hand. It takes the intent the screen started for a result, builds the
 * picker from it, taps grid cells, commits and hands the result back. What the app sent is checked
 * through the records of the shared server, seeded with server.add for other users, teams and
 * posts.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.business.AlbumListActivity;
import com.melnoto.pcb.ui.activity.business.AlbumPublishActivity;
import com.melnoto.pcb.ui.activity.image.ImageZoomActivity;
import com.melnoto.pcb.stub.server.StubServer;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Photo albums, and picking and viewing images as the publish screens use them. */
public class AlbumTest extends AppTestCase {

    /**
     * Signs in and switches main to the person tab, where the album entries are, then idles the
     * looper so the switch completes.
     */
    private static MainActivity personTab() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.core_main_tab_person).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens the picker the screen started for a result, taps the given grid cells, commits; the result goes back. */
    private static MultiImageSelectorActivity pick(Activity from, int... cells) {
        // Takes the last activity the screen started for a result. Calling this when nothing was
        // started this way gives null and fails on the next line.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        // Builds the picker from that intent, so extras such as the maximum count reach it.
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.core2_mis_grid);
        for (int cell : cells) {
            // Passes a null view, with both position and id set to the cell index.
            grid.performItemClick(null, cell, cell);
        }
        // The picker may already be finishing after the taps, and its commit is pressed only when
        // it is not.
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.core2_mis_commit).performClick();
        }
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // Returns the picker's result code and data to the calling screen as the answer to the
        // original intent.
        Shadows.shadowOf(from).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        return picker;
    }

    private static String title(Activity activity) {
        // The title text view sits inside the navigation bar's title container.
        return ((TextView) activity.findViewById(R.id.id_nav_title_content).findViewById(R.id.id_nav_text)).getText().toString();
    }

    @Test
    public void personalAlbumPublishedWithTwoPhotosThenListedLikedAndDeleted() throws Exception {
        MainActivity main = personTab();
        // Two photos of different sizes exist before the picker opens, so its grid has cells to
        // choose from.
        cameraPhoto("a.jpg", 64, 48);
        cameraPhoto("b.jpg", 32, 32);

        // On the person tab this image opens the album publish screen.
        main.findViewById(R.id.id_common_imageview1).performClick();
        AlbumPublishActivity publish = next(main, AlbumPublishActivity.class);
        ((EditText) publish.findViewById(R.id.id_common_text2)).setText("周末打球");
        GridView grid = (GridView) publish.findViewById(R.id.id_common_ninepic_gridview);
        // With no photos yet, position 0 of the nine-picture grid is the add tile.
        grid.performItemClick(null, 0, 0); // the add tile
        pick(publish, 1, 2); // cell 0 is the camera
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the add tile

        // The navigation bar's right button publishes, and the screen finishes once the post is
        // stored.
        clickNavRight(publish);
        waitFor("album published", () -> publish.isFinishing());
        // Each photo is uploaded as its own image record. The publish record lists both in its
        // comma-separated images field and has publish_type "1" for a personal album.
        assertEquals(2, server.records("image").size());
        Map<String, String> album = server.records("publish").get(0);
        assertEquals("1", album.get("publish_type"));
        assertEquals("周末打球", album.get("content"));
        assertEquals(server.records("user").get(0).get("uid"), album.get("uid"));
        assertEquals(2, album.get("images").split(",").length);

        // This row on the person tab opens the album list.
        main.findViewById(R.id.id_common_layout2).performClick();
        AlbumListActivity list = next(main, AlbumListActivity.class);
        waitFor("album listed", () -> listRows(list).size() == 1);
        View row = listRows(list).get(0);
        assertEquals("周末打球", textOf(row, R.id.id_common_edittext));
        // A two-photo row shows imageview6 and keeps imageview7 INVISIBLE, so its spot in the
        // layout stays reserved.
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_common_imageview6).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.id_common_imageview7).getVisibility());

        row.findViewById(R.id.id_common_imageview3).performClick(); // like
        // Rows are looked up again on each poll, because the list may rebind them after the like.
        // The like is done when an operation record exists and the first row's count reads "1".
        waitFor("like stored and shown", () -> server.records("operation").size() == 1
                && "1".equals(textOf(listRows(list).get(0), R.id.id_common_text3)));

        row.findViewById(R.id.id_common_imageview5).performClick(); // browse the photos
        Intent zoom = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());

        // Deleting asks for confirmation first; relativelayout2 in the latest dialog confirms.
        row.findViewById(R.id.id_common_imageview14).performClick(); // delete, then confirm
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_common_dialog_relativelayout2).performClick();
        // Both the stored post and its row must go.
        waitFor("album deleted", () -> server.records("publish").isEmpty());
        waitFor("row removed", () -> listRows(list).isEmpty());
    }

    private Map<String, String> otherUser() {
        // The server assigns the uid and returns the stored record, which is where callers read
        // it.
        return server.add("user", fieldMap("nickname", "老张", "weixin_or_qq", "other"));
    }

    @Test
    public void anotherUsersAlbumShowsWithoutDeleteAndMyLikeIsStoredAsMine() throws Exception {
        MainActivity main = signIn();
        String me = server.records("user").get(0).get("uid");
        String other = otherUser().get("uid");
        // Seeds one personal post (type "1") with a single image owned by the other user.
        server.add("publish", fieldMap("uid", other, "publish_type", "1", "content", "老张的照片", "images", "upload/p1.jpg",
                "images_original", "upload/p1.jpg"));

        // as ContactDetail opens it
        ActivityUtil.startActivityAlbumList(main, 1112, other, null, true, false);
        AlbumListActivity list = next(main, AlbumListActivity.class);
        assertEquals("个人相册", title(list));
        waitFor("album listed", () -> listRows(list).size() == 1);
        View row = listRows(list).get(0);
        assertEquals("老张", textOf(row, R.id.id_common_text));
        // The delete control is hidden on someone else's post.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.id_common_imageview14).getVisibility());

        row.findViewById(R.id.id_common_imageview3).performClick();
        waitFor("like stored", () -> server.records("operation").size() == 1);
        // The like's operation record carries the viewer's uid, not the post author's.
        assertEquals(me, server.records("operation").get(0).get("uid"));
    }

    @Test
    public void teamAlbumListsTheTeamsPostsForEveryViewerAndTakesANewPost() throws Exception {
        MainActivity main = signIn();
        String other = otherUser().get("uid");
        // The team's group_id is assigned by the server and read back from the returned record.
        String team = server.add("team", fieldMap("uid", other, "group_name", "飞虎队")).get("group_id");
        // A team post has publish_type "2" and carries the team's group_id.
        server.add("publish", fieldMap("uid", other, "group_id", team, "publish_type", "2", "content", "队长发的"));

        // Opened with a team id and no race id.
        ActivityUtil.startActivityAlbumPublishActivity(main, 1112, team, null);
        AlbumPublishActivity publish = next(main, AlbumPublishActivity.class);
        ((EditText) publish.findViewById(R.id.id_common_text2)).setText("新队服");
        clickNavRight(publish);
        waitFor("team album published", () -> publish.isFinishing());
        // Index 1, because the seeded post is record 0.
        Map<String, String> post = server.records("publish").get(1);
        assertEquals("2", post.get("publish_type"));
        assertEquals(team, post.get("group_id"));

        // as TeamDetail opens it: the viewer's own id and the team
        ActivityUtil.startActivityAlbumList(main, 1112, PropertyPersistanceUtil.getLoginId(), team, false, false);
        AlbumListActivity list = next(main, AlbumListActivity.class);
        waitFor("team album listed", () -> listRows(list).size() == 2);
        // The newer post comes first in the list.
        assertEquals("新队服", textOf(listRows(list).get(0), R.id.id_common_edittext));
        assertEquals("队长发的", textOf(listRows(list).get(1), R.id.id_common_edittext));
    }

    @Test
    public void raceAlbumPublishedFromMyRacesCarriesTheRace() throws Exception {
        MainActivity main = signIn();
        // No team and race id "77": the screen titles itself for race news, and the post is stored
        // as type "5" with saishi_id.
        ActivityUtil.startActivityAlbumPublishActivity(main, 1112, null, "77");
        AlbumPublishActivity publish = next(main, AlbumPublishActivity.class);
        assertEquals("录入赛事新闻", title(publish));
        ((EditText) publish.findViewById(R.id.id_common_text2)).setText("首轮战报");
        clickNavRight(publish);
        waitFor("race album published", () -> publish.isFinishing());
        Map<String, String> post = server.records("publish").get(0);
        assertEquals("5", post.get("publish_type"));
        assertEquals("77", post.get("saishi_id"));
        assertEquals("首轮战报", post.get("content"));
    }

    // ---------------------------------------------------------------- rules and errors

    @Test
    public void emptyPublishIsRefusedAndAFailedUploadSaysSo() throws Exception {
        // The photo exists before sign-in so the picker can list it later.
        cameraPhoto("a.jpg", 40, 40);
        MainActivity main = signIn();
        ActivityUtil.startActivityAlbumPublishActivity(main, 1112, null, null);
        AlbumPublishActivity publish = next(main, AlbumPublishActivity.class);
        // With no content, publishing is refused by a toast and nothing is stored.
        clickNavRight(publish);
        assertEquals("请填写内容", lastToast());
        assertTrue(server.records("publish").isEmpty());

        ((GridView) publish.findViewById(R.id.id_common_ninepic_gridview)).performItemClick(null, 0, 0);
        // One photo is picked, so the next attempt has content to upload.
        pick(publish, 1);
        // Stopping the server makes the upload fail.
        server.stop();
        try {
            clickNavRight(publish);
            waitFor("failure shown", () -> lastToast().startsWith("发布失败"));
        } finally {
            // Restarted on the same port in finally and stored back in the shared field, so later
            // code finds a running server.
            server = StubServer.start(18080);
        }
        // After the failure the screen stays open for another attempt.
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void pickerStopsAtTheRoomLeftAndZoomDeletesAPickedPhoto() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Four photos, each one pixel wider than the last, give the picker cells 1 to 4 (cell
            // 0 is the camera).
            cameraPhoto("p" + i + ".jpg", 30 + i, 30);
        }
        MainActivity main = signIn();
        ActivityUtil.startActivityAlbumPublishActivity(main, 1112, null, null);
        AlbumPublishActivity publish = next(main, AlbumPublishActivity.class);
        GridView grid = (GridView) publish.findViewById(R.id.id_common_ninepic_gridview);
        grid.performItemClick(null, 0, 0);
        // After four photos the add tile moves to position 4, and a second pick of four brings the
        // count to eight.
        pick(publish, 1, 2, 3, 4);
        grid.performItemClick(null, 4, 4);
        pick(publish, 1, 2, 3, 4);
        assertEquals(9, grid.getAdapter().getCount()); // eight photos and the add tile

        // one place left: the picker takes one and refuses the next
        grid.performItemClick(null, 8, 8);
        // The picker is told the room left: 9 places minus 8 photos gives a max_select_count of 1.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(1, started.intent.getIntExtra("max_select_count", 0));
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        GridView cells = (GridView) picker.findViewById(R.id.core2_mis_grid);
        // The first tap fills the single place. The second is refused with a toast, and the commit
        // label shows 1 of 1.
        cells.performItemClick(null, 1, 1);
        cells.performItemClick(null, 2, 2);
        assertEquals("最多只能选择1张图片", lastToast());
        // The picker is never committed, so no result goes back and the grid keeps its nine
        // entries.
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.core2_mis_commit)).getText().toString());

        // the zoom view deletes the second photo and gives the rest back
        grid.performItemClick(null, 1, 1);
        // Tapping the photo at position 1 starts the zoom view for a result.
        started = Shadows.shadowOf(publish).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<ImageZoomActivity> opening =
                Robolectric.buildActivity(ImageZoomActivity.class, started.intent);
        // The calling activity is set before setup, so the zoom view sees it was started for a
        // result while it is being created.
        Shadows.shadowOf(opening.get()).setCallingActivity(publish.getComponentName()); // started for a result
        ImageZoomActivity zoom = opening.setup().get();
        // The title reads "index/total": the second of eight photos.
        assertEquals("2/8", title(zoom));
        // The right nav button deletes the shown photo, leaving seven.
        clickNavRight(zoom);
        assertEquals("2/7", title(zoom));
        Shadows.shadowOf(publish).receiveResult(started.intent, Shadows.shadowOf(zoom).getResultCode(),
                Shadows.shadowOf(zoom).getResultIntent());
        // Seven photos plus the add tile make eight grid entries.
        assertEquals(8, grid.getAdapter().getCount());
    }
}
