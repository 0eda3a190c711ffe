/*
 * Robolectric tests drive the feedback, sponsor, job, training-organisation and referee screens
 * against a fake server, whose records they seed beforehand and read back afterwards. Each test
 * signs in, then opens a screen from the home menu or through ActivityUtil. It fills fields and
 * submits with the navigation bar's right button, then waits for a server record, a toast or the
 * screen finishing. Robolectric does not pass results between activities, so picker, crop, region
 * and form results are handed back by hand with receiveResult. The pickAndCrop helper runs the
 * shared photo pick-and-crop sequence.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.StubShareSettings;

import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.FeedBackListActivity;
import com.melnoto.pcb.ui.activity.FeedBackPublishActivity;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.business.AlbumListActivity;
import com.melnoto.pcb.ui.activity.business.JobRecruitListActivity;
import com.melnoto.pcb.ui.activity.business.JobRecruitPublishActivity;
import com.melnoto.pcb.ui.activity.business.LocalSearchListActivity;
import com.melnoto.pcb.ui.activity.business.NewsDetailActivity;
import com.melnoto.pcb.ui.activity.business.RefereeDetailActivity;
import com.melnoto.pcb.ui.activity.business.RefereeListActivity;
import com.melnoto.pcb.ui.activity.business.RefereeModifyActivity;
import com.melnoto.pcb.ui.activity.business.RefereePublishActivity;
import com.melnoto.pcb.ui.activity.business.SponsorListActivity;
import com.melnoto.pcb.ui.activity.business.TrainingOrgListActivity;
import com.melnoto.pcb.ui.activity.business.TrainingOrgPublishActivity;
import com.melnoto.pcb.util.ActivityUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 29 (referees), 30 (sponsors, job postings, training organisations), 31 (apply, register), 32 (feedback). */
public class RefereeNewsTest extends AppTestCase {

    // ---------------------------------------------------------------- helpers

    /** Picks the picker's first photo (cell 0 is the camera), then the system crop gives back the copy it was handed. */
    private static void pickAndCrop(Activity from) {
        // Must be called right after the click that opens the picker.
        // getNextStartedActivityForResult removes that pending start, so a second call would see
        // the crop request instead.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not launch the started picker, so it is built by hand from the same
        // intent, keeping whatever options the form put on it.
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.core2_mis_grid);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.core2_mis_commit).performClick();
        // The picker's result code and data go back to the form against the intent that started
        // it. This delivery is what makes the form fire the crop request checked next.
        Shadows.shadowOf(from).receiveResult(started.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request must ask for an output width of 700, so a change to that size fails
        // here before any upload.
        assertEquals(700, crop.intent.getIntExtra("outputX", 0));
        // RESULT_OK with an empty Intent is the only signal the form gets that cropping finished.
        Shadows.shadowOf(from).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    // ---------------------------------------------------------------- 32 feedback

    @Test
    public void feedbackIsSentFromHomeAndShowsInTheList() throws Exception {
        // The seeded ad's generated id is kept so the banner click can be matched to it below.
        Map<String, String> ad = server.add("ad", fieldMap("ad_type", "9", "name", "说出你的建议", "image", "upload/ad9.jpg"));
        MainActivity main = signIn();
        FeedBackListActivity list = openFromHome(main, R.id.id_menu_feedback, FeedBackListActivity.class);
        View banner = ((PullToRefreshListView) list.findViewById(R.id.id_common_listview)).findViewById(R.id.id_ad_pic);
        // The test waits for a click listener on the banner before clicking, since a click with
        // none attached would start no detail screen and next() would fail.
        waitFor("feedback banner", () -> banner.hasOnClickListeners());
        banner.performClick();
        assertEquals(ad.get("id"), next(list, NewsDetailActivity.class).getIntent().getStringExtra("info_id"));

        // The right navigation button on the list opens the publish screen rather than submitting
        // anything.
        clickNavRight(list);
        FeedBackPublishActivity publish = next(list, FeedBackPublishActivity.class);
        typeText(publish, R.id.id_common_edittext, "约战页面希望能按时间筛选");
        clickNavRight(publish);
        // The publish screen finishing marks the completed send, and only then is the feedback
        // record read.
        waitFor("feedback sent", () -> publish.isFinishing());
        Map<String, String> stored = server.records("feedback").get(0);
        assertEquals("约战页面希望能按时间筛选", stored.get("content"));
        // No users are seeded here, so user record 0 is the signed-in account, and its uid must be
        // the one stored with the feedback.
        assertEquals(server.records("user").get(0).get("uid"), stored.get("uid"));

        // a new visit lists it from the server
        FeedBackListActivity again = openFromHome(main, R.id.id_menu_feedback, FeedBackListActivity.class);
        // A fresh list screen is opened so it loads from the server; exactly one row proves the
        // round trip.
        waitFor("feedback listed", () -> listRows(again).size() == 1);
        assertEquals("约战页面希望能按时间筛选", textOf(listRows(again).get(0), R.id.id_common_edittext));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        MainActivity main = signIn();
        // Opens the publish form directly with request code 1001, skipping the list, since only
        // the empty-input check matters.
        ActivityUtil.startActivityFeedBackPublish(main, 1001, "feedback", null, null, null);
        FeedBackPublishActivity publish = next(main, FeedBackPublishActivity.class);
        clickNavRight(publish);
        // Submitting with nothing typed must refuse with this toast at once and send nothing, so
        // the feedback table stays empty.
        assertEquals("请填写意见！", lastToast());
        assertTrue(server.records("feedback").isEmpty());
    }

    // ---------------------------------------------------------------- 30 sponsors, job postings, training organisations

    @Test
    public void sponsorJobAndTrainingListsShowTheirOwnPostsAndSearchFindsOne() throws Exception {
        // Four posts of three types are seeded. Each list below must show only its own type, so
        // the counts 1, 1 and 2 catch any list that mixes types.
        server.add("publish", fieldMap("publish_type", "11", "subject", "运动饮料赞助", "content", "诚招赛事合作"));
        server.add("publish", fieldMap("publish_type", "13", "subject", "招聘篮球教练", "content", "周末带训"));
        server.add("publish", fieldMap("publish_type", "13", "subject", "招聘场馆管理员", "content", "全职"));
        server.add("publish", fieldMap("publish_type", "7", "subject", "少儿篮球训练营", "content", "暑期班",
                "province", "广东", "city", "深圳"));
        MainActivity main = signIn();

        SponsorListActivity sponsors = openFromHome(main, R.id.id_menu_sponsor, SponsorListActivity.class);
        waitFor("sponsors listed", () -> listRows(sponsors).size() == 1);

        TrainingOrgListActivity training = openFromHome(main, R.id.id_menu_trainingorg, TrainingOrgListActivity.class);
        waitFor("training listed", () -> listRows(training).size() == 1);

        JobRecruitListActivity jobs = openFromHome(main, R.id.id_menu_recruiting, JobRecruitListActivity.class);
        // Type 13 has two posts, and the search below is opened with info_type 13, which ties that
        // type to the job list.
        waitFor("jobs listed", () -> listRows(jobs).size() == 2);
        ListView jobList = ((PullToRefreshListView) jobs.findViewById(R.id.id_common_listview)).getRefreshableView();
        // The row at adapter position 1 is expected to be the later-added posting, whose subject
        // the detail receives as its share title.
        jobList.performItemClick(null, 1, 1);
        NewsDetailActivity detail = next(jobs, NewsDetailActivity.class);
        assertEquals("招聘场馆管理员", detail.getIntent().getStringExtra("share_title"));

        jobs.findViewById(R.id.id_common_search_button).performClick();
        LocalSearchListActivity search = next(jobs, LocalSearchListActivity.class);
        // Search stays within the type of the list it was opened from.
        assertEquals("13", search.getIntent().getStringExtra("info_type"));
        PullToRefreshListView found = (PullToRefreshListView) search.findViewById(R.id.id_common_listview);
        ((TextView) found.findViewById(R.id.id_common_search)).setText("教练");
        clickNavRight(search);
        // Only one of the two job subjects contains the keyword, so exactly one row must come
        // back.
        waitFor("search answered", () -> listRows(search).size() == 1);
        assertEquals("招聘篮球教练", textOf(listRows(search).get(0), R.id.id_common_text));
    }

    // ---------------------------------------------------------------- 31 apply for a job, register a training organisation

    private static JobRecruitPublishActivity jobForm(MainActivity main) throws Exception {
        // Fills every text field of a job application with values that pass the form's checks and
        // leaves all photos unset. It returns the still-open form so each test can add photos or
        // break one field.
        JobRecruitListActivity jobs = openFromHome(main, R.id.id_menu_recruiting, JobRecruitListActivity.class);
        jobs.findViewById(R.id.id_common_button).performClick();
        JobRecruitPublishActivity form = next(jobs, JobRecruitPublishActivity.class);
        typeText(form, R.id.id_common_row_cell_text13, "李雷");
        typeText(form, R.id.id_common_row_cell_text23, "男");
        // This is the accepted ID number; the checks test swaps in a variant with a wrong check
        // digit.
        typeText(form, R.id.id_common_row_cell_text33, "11010519491231002X");
        typeText(form, R.id.id_common_row_cell_text53, "体育教育");
        typeText(form, R.id.id_common_row_cell_text63, "深圳市南山区");
        typeText(form, R.id.id_common_row_cell_text73, "13800138000");
        typeText(form, R.id.id_common_row_cell_text83, "篮球");
        typeText(form, R.id.id_common_row_cell_text93, "助理教练");
        typeText(form, R.id.id_common_row_cell_text103, "兼职");
        typeText(form, R.id.id_common_row_cell_text203, "打了十年球");
        return form;
    }

    @Test
    public void jobApplicationUploadsThreePhotosThenIsStored() throws Exception {
        // One camera photo is prepared and reused for every pick in this test.
        cameraPhoto("id.jpg", 70, 40);
        MainActivity main = signIn();
        JobRecruitPublishActivity form = jobForm(main);
        // Each tile click starts the picker and pickAndCrop consumes that start straight away, so
        // the three tiles are filled one at a time in order.
        for (int image : new int[] {R.id.id_common_imageview1, R.id.id_common_imageview2, R.id.id_common_imageview3}) {
            form.findViewById(image).performClick();
            pickAndCrop(form);
        }
        clickNavRight(form);
        // The apply record is written only after the uploads. Three image records prove each photo
        // was uploaded separately.
        waitFor("application stored", () -> server.records("apply").size() == 1);
        assertEquals(3, server.records("image").size());
        Map<String, String> apply = server.records("apply").get(0);
        // publish_type 1 marks a job application in the shared apply table; the training
        // registration below stores 2 there.
        assertEquals("1", apply.get("publish_type"));
        assertEquals("李雷", apply.get("name"));
        assertEquals("11010519491231002X", apply.get("identity"));
        assertEquals("13800138000", apply.get("phone"));
        assertEquals("兼职", apply.get("positon_type"));
        assertEquals("助理教练", apply.get("positon"));
        // A non-empty image3 shows the last tile's upload reached the record.
        assertTrue(!apply.get("image3").isEmpty());
        waitFor("form closed", () -> form.isFinishing());
    }

    @Test
    public void jobApplicationChecksIdCardPhoneAndPhotos() throws Exception {
        MainActivity main = signIn();
        JobRecruitPublishActivity form = jobForm(main);
        typeText(form, R.id.id_common_row_cell_text33, "110105194912310021"); // wrong check digit
        clickNavRight(form);
        assertEquals("请填写真实身份证号码", lastToast());
        typeText(form, R.id.id_common_row_cell_text33, "11010519491231002X");
        // With the ID valid again, the next check reached is the phone. Each fix moves the refusal
        // one step along: ID, then phone, then the front ID photo.
        typeText(form, R.id.id_common_row_cell_text73, "12345");
        clickNavRight(form);
        assertEquals("请填写真实11位手机号码", lastToast());
        typeText(form, R.id.id_common_row_cell_text73, "13800138000");
        clickNavRight(form);
        // All text fields now pass, so the first missing photo is what blocks submission, and no
        // apply record exists.
        assertEquals("请选择身份证正面图片！", lastToast());
        assertTrue(server.records("apply").isEmpty());
    }

    @Test
    public void trainingOrganisationRegistersWithACroppedLogo() throws Exception {
        cameraPhoto("logo.jpg", 70, 40);
        MainActivity main = signIn();
        TrainingOrgListActivity list = openFromHome(main, R.id.id_menu_trainingorg, TrainingOrgListActivity.class);
        list.findViewById(R.id.id_common_button).performClick();
        TrainingOrgPublishActivity form = next(list, TrainingOrgPublishActivity.class);
        typeText(form, R.id.id_common_row_cell_text13, "王教练");
        typeText(form, R.id.id_common_row_cell_text23, "飞跃篮球学校");
        typeText(form, R.id.id_common_row_cell_text33, "0755-86001234");
        typeText(form, R.id.id_common_row_cell_text43, "专业少儿篮球培训");
        clickNavRight(form);
        // Text alone is refused until a logo has been picked and cropped.
        assertEquals("请选择图片！", lastToast());

        form.findViewById(R.id.id_common_imageview1).performClick();
        pickAndCrop(form);
        clickNavRight(form);
        waitFor("registration stored", () -> server.records("apply").size() == 1);
        Map<String, String> apply = server.records("apply").get(0);
        // The registration shares the apply table with job applications and is told apart by
        // publish_type 2.
        assertEquals("2", apply.get("publish_type"));
        assertEquals("王教练", apply.get("name"));
        assertEquals("飞跃篮球学校", apply.get("company"));
        assertEquals("0755-86001234", apply.get("phone"));
        // image1 must hold the path the server recorded for the uploaded logo, which links the two
        // records.
        assertEquals(server.records("image").get(0).get("path"), apply.get("image1"));
        waitFor("form closed", () -> form.isFinishing());
    }

    // ---------------------------------------------------------------- 29 referees

    @Test
    public void userRegistersAsRefereeFromTheListAndOtherRefereesAreListed() throws Exception {
        // A referee other than the signed-in user is seeded first, so the signed-in account seeded
        // next becomes user record 1.
        server.add("user", fieldMap("nickname", "老裁判", "username", "张裁判", "caipan_or_not", "1", "caipan_type1", "国家级"));
        // the signed-in account, not yet a referee, has a phone on record that the form shows once loaded
        server.add("user", fieldMap("weixin_or_qq", StubShareSettings.userId, "nickname", StubShareSettings.userName,
                "phone", "13800138000"));
        MainActivity main = signIn();
        RefereeListActivity list = openFromHome(main, R.id.id_menu_referee, RefereeListActivity.class);
        waitFor("referees listed", () -> listRows(list).size() == 1);
        assertEquals("张裁判", textOf(listRows(list).get(0), R.id.id_common_text));
        assertEquals("国家级", textOf(listRows(list).get(0), R.id.id_common_text1));

        TextView button = (TextView) list.findViewById(R.id.id_common_button);
        assertEquals("CPB裁判注册", button.getText().toString());
        button.performClick();
        // peek leaves the pending start in place so next() can still consume it. The intent is
        // kept to deliver the form's result back to the list later.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(list).peekNextStartedActivityForResult();
        RefereePublishActivity form = next(list, RefereePublishActivity.class);
        // the form's own load of the account is taken before typing, as a user sees the form come up
        waitFor("form loaded", () -> "13800138000".equals(textOf(form, R.id.id_common_row_cell_text23)));
        typeText(form, R.id.id_common_row_cell_text13, "韩梅梅");
        // The phone is typed only after the load, so the loaded value replaces nothing the test
        // typed.
        typeText(form, R.id.id_common_row_cell_text23, "13900139000");
        typeText(form, R.id.id_common_row_cell_text33, "一级");
        // The region screen is not run; its answer is built by hand with the province and city
        // extras, and the city later shows up in the stored record.
        Intent region = new Intent().putExtra("location_province", "广东省").putExtra("location_city", "深圳市");
        form.findViewById(R.id.id_common_layout4).performClick();
        // getNextStartedActivityForResult takes the intent started by the region row click, and
        // the canned region is returned against it.
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, region);
        typeText(form, R.id.id_common_row_cell_text53, "福田体育馆");
        clickNavRight(form);
        // Registration sets caipan_or_not to 1 on record 1, the signed-in account. Waiting on that
        // flag keeps the test from reading fields before the update lands.
        waitFor("registered", () -> "1".equals(server.records("user").get(1).get("caipan_or_not")));
        Map<String, String> me = server.records("user").get(1);
        assertEquals("韩梅梅", me.get("username"));
        assertEquals("13900139000", me.get("phone"));
        assertEquals("一级", me.get("caipan_type1"));
        assertEquals("深圳市", me.get("city"));

        // The form's result is read only once it is RESULT_OK. Before that it still holds
        // Android's default cancelled code.
        waitFor("registration answered", () -> Shadows.shadowOf(form).getResultCode() == Activity.RESULT_OK);
        Shadows.shadowOf(list).receiveResult(opened.intent, Shadows.shadowOf(form).getResultCode(), Shadows.shadowOf(form).getResultIntent());
        // Receiving that result relabels the list's button from the register text to the update
        // text.
        assertEquals("更新裁判资料", button.getText().toString());

        // the list sent her position: a player 0.01° (1.1 km) north finds her first, with her distance
        RefereeListActivity near = openFromHome(signInElsewhere("qq-player", "球员", 0.01), R.id.id_menu_referee, RefereeListActivity.class);
        waitFor("both referees", () -> listRows(near).size() == 2);
        assertEquals("韩梅梅", textOf(listRows(near).get(0), R.id.id_common_text));
        // 0.01° of latitude is about 111 km × 0.01 ≈ 1.11 km, shown to one decimal as 1.1km.
        assertEquals("1.1km", textOf(listRows(near).get(0), R.id.id_common_edittext));
        // The seeded referee has no stored position, so its distance cell is empty and it comes
        // after the located one.
        assertEquals("", textOf(listRows(near).get(1), R.id.id_common_edittext));
    }

    @Test
    public void refereeListInSelectModeGivesThePickedRefereeBack() throws Exception {
        String referee = server.add("user", fieldMap("nickname", "老裁判", "username", "张裁判", "caipan_or_not", "1")).get("uid");
        MainActivity main = signIn();
        // Request code 1102 with the select argument opens the list as a picker instead of a
        // browsing screen.
        ActivityUtil.startActivityRefereeList(main, 1102, "select");
        RefereeListActivity list = next(main, RefereeListActivity.class);
        // In select mode the screen must hide its id_common_layout section.
        assertEquals(View.GONE, list.findViewById(R.id.id_common_layout).getVisibility());
        waitFor("referees listed", () -> listRows(list).size() == 1);
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.id_common_listview)).getRefreshableView();
        view.performItemClick(null, 2, 2); // after the two headers
        // A pick in select mode finishes the list at once, returning the referee's uid and
        // username in the result intent.
        assertTrue(list.isFinishing());
        assertEquals(referee, Shadows.shadowOf(list).getResultIntent().getStringExtra("info_id"));
        assertEquals("张裁判", Shadows.shadowOf(list).getResultIntent().getStringExtra("info_name"));
    }

    @Test
    public void refereeFormChecksPhoneAndAgreement() throws Exception {
        MainActivity main = signIn();
        ActivityUtil.startActivityRefereePublish(main, 1001);
        RefereePublishActivity form = next(main, RefereePublishActivity.class);
        typeText(form, R.id.id_common_row_cell_text13, "韩梅梅");
        typeText(form, R.id.id_common_row_cell_text23, "0755123");
        // A 7-digit number fails the 11-digit phone rule before any later field is looked at.
        clickNavRight(form);
        assertEquals("请填写真实11位手机号码", lastToast());
        typeText(form, R.id.id_common_row_cell_text23, "13900139000");
        typeText(form, R.id.id_common_row_cell_text33, "一级");
        typeText(form, R.id.id_common_row_cell_text43, "广东省深圳市");
        typeText(form, R.id.id_common_row_cell_text53, "福田体育馆");
        form.findViewById(R.id.id_common_layout_check).performClick(); // un-ticks the agreement
        clickNavRight(form);
        assertEquals("请同意《注册裁判协议》", lastToast());
        // No user was seeded, so record 0 is the signed-in account. A caipan_or_not that is still
        // null proves no registration was sent.
        assertTrue(server.records("user").get(0).get("caipan_or_not") == null);
        // The failed submit left the form open, so the agreement label can still be checked there.
        assertAgreementLabelOpensItsPage(form);
    }

    @Test
    public void aListedRefereeOpensWithTheirDetailsAndAlbum() throws Exception {
        String referee = server.add("user", fieldMap("nickname", "老裁判", "username", "张裁判", "caipan_or_not", "1",
                "caipan_type1", "国家级", "phone", "13700137000", "province", "广东省", "city", "深圳市")).get("uid");
        MainActivity main = signIn();
        RefereeListActivity list = openFromHome(main, R.id.id_menu_referee, RefereeListActivity.class);
        waitFor("referees listed", () -> listRows(list).size() == 1);
        ((PullToRefreshListView) list.findViewById(R.id.id_common_listview)).getRefreshableView().performItemClick(null, 2, 2);
        RefereeDetailActivity detail = next(list, RefereeDetailActivity.class);
        // The title joins username and nickname as username(nickname); waiting on it covers the
        // detail's asynchronous load.
        waitFor("detail shown", () -> "张裁判(老裁判)".equals(((TextView) detail.findViewById(R.id.id_common_title1)).getText().toString()));
        assertEquals("13700137000", ((TextView) detail.findViewById(R.id.id_common_row_cell_text13)).getText().toString());
        assertEquals("国家级", ((TextView) detail.findViewById(R.id.id_common_row_cell_text23)).getText().toString());
        // Province and city are shown joined with no separator.
        assertEquals("广东省深圳市", ((TextView) detail.findViewById(R.id.id_common_row_cell_text33)).getText().toString());

        detail.findViewById(R.id.id_common_layout14).performClick();
        AlbumListActivity album = next(detail, AlbumListActivity.class);
        // The album is opened for the referee's uid, not the signed-in user's.
        assertEquals(referee, album.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void refereeUpdatesTheirDataWithACertificatePhoto() throws Exception {
        cameraPhoto("cert.jpg", 70, 40);
        // the signed-in account is a referee already
        server.add("user", fieldMap("weixin_or_qq", StubShareSettings.userId, "nickname", StubShareSettings.userName,
                "username", "韩梅梅", "phone", "13900139000", "caipan_or_not", "1", "caipan_type1", "一级",
                "province", "广东省", "city", "深圳市", "address", "福田体育馆"));
        MainActivity main = signIn();
        RefereeListActivity list = openFromHome(main, R.id.id_menu_referee, RefereeListActivity.class);
        TextView button = (TextView) list.findViewById(R.id.id_common_button);
        // The signed-in account is already a referee, so the button shows the update label at once
        // and opens the modify form instead of the publish form.
        assertEquals("更新裁判资料", button.getText().toString());
        button.performClick();
        RefereeModifyActivity form = next(list, RefereeModifyActivity.class);
        // Waiting for the prefilled username keeps later typing from being overwritten by the
        // load.
        waitFor("form filled", () -> "韩梅梅".equals(((TextView) form.findViewById(R.id.id_common_row_cell_text13)).getText().toString()));

        typeText(form, R.id.id_common_row_cell_text103, "130"); // age out of range
        clickNavRight(form);
        assertEquals("请填写真实年龄！", lastToast());
        typeText(form, R.id.id_common_row_cell_text103, "35");
        // The years field takes a plain number string, stored below as caipan_nianxian.
        typeText(form, R.id.id_common_row_cell_text203, "8");
        GridView grid = (GridView) form.findViewById(R.id.id_common_ninepic_gridview);
        grid.performItemClick(null, 0, 0); // the add tile
        ShadowActivity.IntentForResult started = Shadows.shadowOf(form).getNextStartedActivityForResult();
        // The certificate picker allows up to 9 photos, and unlike pickAndCrop no crop step
        // follows the pick.
        assertEquals(9, started.intent.getIntExtra("max_select_count", 0));
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        ((GridView) picker.findViewById(R.id.core2_mis_grid)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.core2_mis_commit).performClick();
        Shadows.shadowOf(form).receiveResult(started.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // One picked photo plus the add tile gives the grid count of 2.
        assertEquals(2, grid.getAdapter().getCount());

        clickNavRight(form);
        // With a single certificate, caipan_images_group holds just the one uploaded image path.
        waitFor("certificates stored", () -> server.records("user").get(0).get("caipan_images_group") != null);
        Map<String, String> me = server.records("user").get(0);
        assertEquals(server.records("image").get(0).get("path"), me.get("caipan_images_group"));
        // Age and years are stored as the strings typed into the form.
        assertEquals("35", me.get("caipan_nianling"));
        assertEquals("8", me.get("caipan_nianxian"));
        // The result code is awaited separately because the stored fields can land before the form
        // has answered its caller.
        waitFor("update answered", () -> Shadows.shadowOf(form).getResultCode() == Activity.RESULT_OK);
        // The same agreement-label check as the publish form is applied to the modify form.
        assertAgreementLabelOpensItsPage(form);
    }
}
