/*
 * Drives the ad slider, news tab, article detail with sharing, comment list and agreement page
 * through Robolectric against a seeded server, then checks both what the screens show and which
 * records the server stores. Each test seeds tables with server.add, signs in, clicks views and
 * follows the started intents. Content that arrives from the network is awaited with waitFor. When
 * a child activity finishes, its result is handed back by hand with receiveResult, using the
 * intent that started it, so the parent's count and list updates can be asserted.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.StubShareSettings;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.ProvinceInfo;
import com.melnoto.pcb.ui.activity.CommentListActivity;
import com.melnoto.pcb.ui.activity.CommentPublishActivity;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.WebViewActivity;
import com.melnoto.pcb.ui.activity.business.NewsDetailActivity;
import com.melnoto.pcb.ui.activity.business.RaceDetailActivity;
import com.melnoto.pcb.ui.activity.business.RaceListActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.activity.setting.SettingActivity;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 任务4（广告）、5（资讯页）、6（文章详情与分享）、7（评论）、39（网页） */
public class NewsTest extends AppTestCase {

    /** 服务器上该网址的网页，没有时null */
    private static String page(String url) throws Exception {
        // The request is sent when getResponseCode is read. Any status other than 200 returns null
        // before the body is read, so a caller's contains check on a missing page throws instead
        // of failing an assertion.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 so the Chinese text in the page compares equal to the
            // seeded strings. The stream is closed by try-with-resources.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- 4 广告

    @Test
    public void homeShowsItsAdsAndATapOpensTheArticle() throws Exception {
        // Three ads are seeded. The ad_type 1 ad with duo set is expected in the slider, the
        // ad_type 1 ad without duo in the single picture, and the ad_type 2 ad only on the news
        // tab.
        Map<String, String> slide = server.add("ad", fieldMap("ad_type", "1", "duo", "1", "name", "春季联赛开幕",
                "image", "upload/ad1.jpg", "content", "联赛今日开幕"));
        Map<String, String> single = server.add("ad", fieldMap("ad_type", "1", "name", "球鞋特卖", "image", "upload/ad2.jpg",
                "content", "全场八折"));
        server.add("ad", fieldMap("ad_type", "2", "duo", "1", "name", "资讯页广告", "image", "upload/ad3.jpg"));

        MainActivity main = signIn();
        final SliderLayout slider = (SliderLayout) main.findViewById(R.id.id_ad_slider);
        // A child count of exactly 1 shows that the news-tab ad and the single ad did not enter
        // the home slider.
        waitFor("ad slide", () -> slider.getChildCount() == 1);

        slider.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the next lookup on
        // main sees only activities started later.
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(slide.get("id"), open.getStringExtra("info_id"));
        assertEquals("春季联赛开幕", open.getStringExtra("share_title"));
        // The web address is built from the ad's own id, not from a separate publish id.
        assertEquals("http://www.service-host.example:18080/app_web/news.php?publish_id=" + slide.get("id"),
                open.getStringExtra("web_url"));

        // A tap on the single picture opens the same detail screen, with the ad's content as the
        // share text.
        main.findViewById(R.id.id_ad_pic).performClick();
        NewsDetailActivity detail = next(main, NewsDetailActivity.class);
        assertEquals("全场八折", detail.getIntent().getStringExtra("share_content"));
        assertEquals(single.get("id"), detail.getIntent().getStringExtra("info_id"));

        // the ad takes comments as an article does
        final TextView count = (TextView) detail.findViewById(R.id.id_sendbar_comment_count);
        // The count field reads 暂无 while the article has no comments, so the wait ends only after
        // the count request has answered.
        waitFor("no comments", () -> "暂无".equals(count.getText().toString()));
        detail.findViewById(R.id.id_sendbar_content).performClick();
        // The count is checked right after publish hands the result back, with no wait, so the
        // detail must update its count from the returned result.
        publish(detail, next(detail, CommentPublishActivity.class), "哪家店？");
        assertEquals("1", count.getText().toString());
        // The ad's comment is stored under the ad's id as publish_id, which is how comments on an
        // ad are tied to it.
        assertEquals(single.get("id"), server.records("comment").get(0).get("publish_id"));
    }

    // ---------------------------------------------------------------- 5 资讯页

    /** 主界面的资讯tab页（容器中的第二个fragment） */
    private static View newsTab(MainActivity main) throws Exception {
        // Opening the tab adds its fragment to the container. The wait for exactly two children
        // takes the second one as the news tab.
        main.findViewById(R.id.core_main_tab_information).performClick();
        final ViewGroup container = (ViewGroup) main.findViewById(R.id.core_main_container);
        waitFor("news tab", () -> container.getChildCount() == 2);
        return container.getChildAt(1);
    }

    /** 列表第position行显示的文字(标题) */
    private static String rowText(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row from its current data,
        // whether or not the row is on screen.
        View row = list.getAdapter().getView(position, null, list);
        // String.valueOf turns a null text into "null", so a missing title fails the comparison
        // instead of throwing.
        return String.valueOf(((TextView) row.findViewById(R.id.id_common_text)).getText());
    }

    @Test
    public void newsTabShowsHotRacesOfTheRegionAndTheNewsList() throws Exception {
        // Only the type 3 item is expected in the list. The type 1 item must stay out, so the list
        // holds 2 header rows, 1 news row and 1 footer, which is 4 rows, and the news row sits at
        // position 2.
        Map<String, String> news = server.add("information", fieldMap("type", "3", "subject", "三对三挑战赛报名开始",
                "content", "本周六开赛", "images", "upload/n1.jpg", "view_count", "12"));
        server.add("information", fieldMap("type", "1", "subject", "别的栏目"));
        // Two races are seeded in different regions. Before any region is chosen, the hot list
        // must show only the 深圳 race.
        server.add("publish", fieldMap("publish_type", "4", "province", "广东", "city", "深圳", "subject", "深圳限高联赛",
                "content", "十六队参赛", "start_time", "2026-05-01 10:00:00"));
        server.add("publish", fieldMap("publish_type", "4", "province", "北京", "city", "北京", "subject", "北京限高联赛",
                "content", "八队参赛", "start_time", "2026-06-01 10:00:00"));
        server.add("ad", fieldMap("ad_type", "2", "duo", "1", "name", "资讯页广告", "image", "upload/ad3.jpg"));

        MainActivity main = signIn();
        View tab = newsTab(main);
        final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.id_common_listview)).getRefreshableView();
        final ListView hot = (ListView) tab.findViewById(R.id.id_common_listview2);
        final SliderLayout slider = (SliderLayout) tab.findViewById(R.id.id_ad_slider);
        // 列表前有下拉头与资讯头部两行，后有上拉尾一行
        waitFor("news rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("三对三挑战赛报名开始", rowText(list, 2));
        waitFor("hot races of 深圳", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 1
                && "深圳限高联赛".equals(rowText(hot, 0)));
        waitFor("news tab ad", () -> slider.getChildCount() == 1);
        // The tab's header field shows a fixed title rather than anything taken from the seeded
        // data.
        assertEquals("大众限高篮球资讯", ((TextView) tab.findViewById(R.id.id_common_edittext)).getText().toString());

        // 资讯行打开文章详情
        list.performItemClick(null, 2, 0);
        // An information row passes its publish_id as info_id, whereas an ad passes its id.
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(news.get("publish_id"), open.getStringExtra("info_id"));
        // 热门赛事行打开赛事详情，标题行打开全部赛事
        hot.performItemClick(null, 0, 0);
        assertEquals(RaceDetailActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The header title row opens the full race list rather than a single race.
        tab.findViewById(R.id.id_common_layout11).performClick();
        assertEquals(RaceListActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 选择地区：北京
        tab.findViewById(R.id.id_nav_right_content).performClick();
        // The picker's intent is kept so its result can be delivered back to main against the same
        // request.
        Intent pick = Shadows.shadowOf(main).getNextStartedActivity();
        // The picker is built from the intent main started, so it receives the same extras the app
        // passed.
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class, pick).setup().get();
        ListView provinceList = ((PullToRefreshListView) provinces.findViewById(R.id.id_common_listview)).getRefreshableView();
        // The loop scans every adapter position. The instanceof check skips the pull header and
        // footer, whose items are not provinces.
        int beijing = -1;
        for (int i = 0; i < provinceList.getAdapter().getCount(); i++) {
            Object item = provinceList.getAdapter().getItem(i);
            if (item instanceof ProvinceInfo && "北京".equals(((ProvinceInfo) item).getmName())) {
                beijing = i;
            }
        }
        provinceList.performItemClick(null, beijing, 0);
        // Choosing a province finishes the picker at once, with no server round trip.
        assertTrue(provinces.isFinishing());
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(provinces).getResultIntent());
        // After the result arrives, the hot list reloads for the new region and shows only the 北京
        // race.
        waitFor("hot races of 北京", () -> hot.getAdapter().getCount() == 1 && "北京限高联赛".equals(rowText(hot, 0)));
        // The chosen city is also persisted, so later screens start from 北京.
        assertEquals("北京", PropertyPersistanceUtil.getLocCity());
    }

    // ---------------------------------------------------------------- 6 文章详情、计数、分享

    /** 资讯页第一条资讯行点开的文章详情 */
    private static NewsDetailActivity openFirstNews(MainActivity main) throws Exception {
        // More than 3 rows means at least one news row beyond the two headers and the footer.
        // Position 2 is the first news row.
        final ListView list = ((PullToRefreshListView) newsTab(main).findViewById(R.id.id_common_listview)).getRefreshableView();
        waitFor("news rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        list.performItemClick(null, 2, 0);
        return next(main, NewsDetailActivity.class);
    }

    /**
     * Seeds one type 3 article and a second user, then one top-level comment from that user per
     * argument, with an empty reply_comment_id. With no arguments the article has no comments. The
     * returned map supplies the article's publish_id.
     */
    private Map<String, String> newsWithComments(String... contents) {
        Map<String, String> news = server.add("information", fieldMap("type", "3", "subject", "三对三挑战赛报名开始",
                "content", "本周六开赛", "images", "upload/n1.jpg"));
        Map<String, String> other = server.add("user", fieldMap("nickname", "老王", "weixin_or_qq", "other_openid"));
        for (String content : contents) {
            server.add("comment", fieldMap("publish_id", news.get("publish_id"), "uid", other.get("uid"),
                    "reply_comment_id", "", "content", content));
        }
        return news;
    }

    @Test
    public void articleDetailShowsThePageAndItsCommentCountAndShares() throws Exception {
        Map<String, String> news = newsWithComments("支持", "什么时候报名");
        final NewsDetailActivity detail = openFirstNews(signIn());

        // The detail must load exactly this address, and the server must serve it with the subject
        // as the page heading.
        String url = "http://www.service-host.example:18080/app_web/news.php?publish_id=" + news.get("publish_id");
        WebView web = (WebView) detail.findViewById(R.id.id_common_webview);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(page(url).contains("<h3>三对三挑战赛报名开始</h3>"));
        // The comment bar at the bottom is shown for a news article.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bar_bottom).getVisibility());
        final TextView count = (TextView) detail.findViewById(R.id.id_sendbar_comment_count);
        waitFor("comment count", () -> "2".equals(count.getText().toString()));

        // 分享到QQ
        StubShareSettings.shared.clear();
        // The right nav button opens a chooser dialog, and its first item is QQ.
        detail.findViewById(R.id.id_nav_right_content).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("QQ", Shadows.shadowOf(dialog).getItems()[0].toString());
        Shadows.shadowOf(dialog).clickOnItem(0);
        // The shared list was cleared just before, so exactly one share shows that the click sent
        // a single share.
        assertEquals(1, StubShareSettings.shared.size());
        Map<String, String> shared = StubShareSettings.shared.get(0);
        assertEquals("QQ", shared.get("platform"));
        assertEquals("三对三挑战赛报名开始", shared.get("title"));
        assertEquals("本周六开赛", shared.get("text"));
        assertEquals(url, shared.get("url"));
        // The image address is the server root followed by the seeded relative image path.
        assertEquals("http://www.service-host.example:18080/upload/n1.jpg", shared.get("imageUrl"));

        // 网页送出一次即计一次浏览：再次打开主界面，资讯列表显示
        final ListView list = ((PullToRefreshListView) newsTab(Robolectric.buildActivity(MainActivity.class).setup().get())
                .findViewById(R.id.id_common_listview)).getRefreshableView();
        // No view_count was seeded, so the expected 1 matches the one page fetch made by page
        // above. Reopening MainActivity makes the list load again, and the count appears in the
        // edittext field of row 2.
        waitFor("view count", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3
                && "1".equals(textOf(list.getAdapter().getView(2, null, list), R.id.id_common_edittext)));
    }

    // ---------------------------------------------------------------- 7 评论

    /** 评论列表第position条(不计下拉头)重新画出的行 */
    private static View commentRow(CommentListActivity comments, int position) {
        // The offset of 1 skips the pull-down header, so position 0 is the first comment.
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.id_common_listview)).getRefreshableView();
        return list.getAdapter().getView(position + 1, null, list);
    }

    private static int commentCount(CommentListActivity comments) {
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.id_common_listview)).getRefreshableView();
        // Two rows are subtracted for the header and footer, so 3 adapter rows mean 1 comment. The
        // -1 before the adapter exists keeps a wait for 0 from passing too early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
    }

    /** 在发布页输入内容并提交，等服务器答复后把结果交回评论列表或详情 */
    private static void publish(Activity comments, CommentPublishActivity form, String content) throws Exception {
        // The starting intent is read before submitting, because it is the request that
        // receiveResult must answer.
        Intent open = form.getIntent();
        ((EditText) form.findViewById(R.id.id_common_edittext)).setText(content);
        form.findViewById(R.id.id_nav_right_content).performClick();
        // The form finishes only after the server replies, so the wait covers the whole publish
        // request.
        waitFor("comment published", () -> form.isFinishing());
        // The result is handed to whichever activity opened the form, either the list or the
        // detail.
        Shadows.shadowOf(comments).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(form).getResultIntent());
    }

    @Test
    public void commentsAreListedPostedRepliedRatedAndDeleted() throws Exception {
        Map<String, String> news = newsWithComments("支持");
        final NewsDetailActivity detail = openFirstNews(signIn());
        final TextView count = (TextView) detail.findViewById(R.id.id_sendbar_comment_count);
        waitFor("comment count", () -> "1".equals(count.getText().toString()));
        // The signed-in user's id is kept to check the uid on the comment posted below.
        String me = PropertyPersistanceUtil.getLoginId();

        detail.findViewById(R.id.id_sendbar_comment_layout).performClick();
        // Peeking leaves the intent queued for next, and the kept intent later answers the detail
        // with the list's result.
        Intent openList = Shadows.shadowOf(detail).peekNextStartedActivity();
        final CommentListActivity comments = next(detail, CommentListActivity.class);
        waitFor("comment rows", () -> commentCount(comments) == 1);
        assertEquals("老王", textOf(commentRow(comments, 0), R.id.id_common_text));
        assertEquals("支持", textOf(commentRow(comments, 0), R.id.id_common_edittext));

        // 发表评论
        comments.findViewById(R.id.id_nav_right_content).performClick();
        publish(comments, next(comments, CommentPublishActivity.class), "我也报名");
        // Index 0 is the seeded comment, so index 1 is the one just posted.
        Map<String, String> mine = server.records("comment").get(1);
        assertEquals(me, mine.get("uid"));
        assertEquals(news.get("publish_id"), mine.get("publish_id"));
        assertEquals("我也报名", mine.get("content"));
        assertEquals(2, commentCount(comments));
        // New comments are listed first, so the posted comment sits above 老王's.
        assertEquals("我也报名", textOf(commentRow(comments, 0), R.id.id_common_edittext));

        // 回复老王
        commentRow(comments, 1).findViewById(R.id.id_common_imageview).performClick();
        // On another user's row this button opens a reply form.
        CommentPublishActivity reply = next(comments, CommentPublishActivity.class);
        publish(comments, reply, "周六见");
        Map<String, String> answer = server.records("comment").get(2);
        // The reply is stored with reply_comment_id set to 老王's comment_id.
        assertEquals(server.records("comment").get(0).get("comment_id"), answer.get("reply_comment_id"));
        // The reply row at the top quotes the author and the text it answers.
        View top = commentRow(comments, 0);
        assertEquals("周六见", textOf(top, R.id.id_common_edittext));
        assertEquals("老王", textOf(top, R.id.id_common_row_cell_text12));
        assertEquals("支持", textOf(top, R.id.id_common_edittext11));

        // 赞、踩老王的评论，再取消赞
        String wangId = server.records("comment").get(0).get("comment_id");
        // imageview3 is the like button and imageview2 the dislike button. Their counts are text3
        // and text2.
        commentRow(comments, 2).findViewById(R.id.id_common_imageview3).performClick();
        // the two requests run side by side: the second is sent once the first is stored, so they are stored in order
        waitFor("zan stored", () -> server.records("operation").size() == 1);
        commentRow(comments, 2).findViewById(R.id.id_common_imageview2).performClick();
        // Both counts change at once on screen, before the server has stored either operation.
        assertEquals("1", textOf(commentRow(comments, 2), R.id.id_common_text3));
        assertEquals("1", textOf(commentRow(comments, 2), R.id.id_common_text2));
        waitFor("zan and cai stored", () -> server.records("operation").size() == 2);
        assertEquals(wangId, server.records("operation").get(0).get("publish_id"));
        assertEquals("zan", server.records("operation").get(0).get("op"));
        assertEquals("cai", server.records("operation").get(1).get("op"));
        // A second tap on like undoes it. The counter drops to 0, and the like record is removed,
        // which leaves only the dislike record.
        commentRow(comments, 2).findViewById(R.id.id_common_imageview3).performClick();
        assertEquals("0", textOf(commentRow(comments, 2), R.id.id_common_text3));
        waitFor("zan undone", () -> server.records("operation").size() == 1);

        // 删除自己的第一条评论
        commentRow(comments, 1).findViewById(R.id.id_common_imageview).performClick();
        // On one's own row the same button deletes. Row 1 is 我也报名, so 3 comments become 2.
        waitFor("comment deleted", () -> commentCount(comments) == 2);
        // The server keeps the seeded comment and the reply.
        assertEquals(2, server.records("comment").size());
        assertEquals("周六见", textOf(commentRow(comments, 0), R.id.id_common_edittext));
        assertEquals("支持", textOf(commentRow(comments, 1), R.id.id_common_edittext));

        // 返回详情：新增两条、删除一条
        comments.findViewById(R.id.id_nav_left_content).performClick();
        // The left nav button finishes the list and sets a result for the detail.
        assertTrue(comments.isFinishing());
        Shadows.shadowOf(detail).receiveResult(openList, Activity.RESULT_OK, Shadows.shadowOf(comments).getResultIntent());
        // The count goes 1 + 2 - 1 = 2 from the returned result alone.
        assertEquals("2", count.getText().toString());
    }

    // ---------------------------------------------------------------- 4-7 的规则与失败

    @Test
    public void withTheServerDownCachedAdsStillShowAndTheNewsTabSaysWhy() throws Exception {
        Map<String, String> slide = server.add("ad", fieldMap("ad_type", "1", "duo", "1", "name", "春季联赛开幕", "image", "upload/ad1.jpg"));
        final SliderLayout first = (SliderLayout) signIn().findViewById(R.id.id_ad_slider);
        waitFor("ad slide", () -> first.getChildCount() == 1);
        // After one successful load, the server is stopped, so the next main screen can only use
        // what was cached.
        server.stop();

        // 再次打开主界面：广告先从本地缓存显示
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No wait is used here: the cached ad must be in the slider as soon as setup returns.
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.id_ad_slider);
        assertEquals(1, slider.getChildCount());
        slider.getChildAt(0).performClick();
        // The cached slide still opens its article by the same id.
        assertEquals(slide.get("id"), Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("info_id"));

        // Earlier toasts are cleared, so lastToast only sees messages from the news tab.
        ShadowToast.reset();
        newsTab(main);
        // 资讯列表请求失败：显示失败原因
        waitFor("news list error", () -> "Connection refused".equals(lastToast()));
    }

    @Test
    public void anEmptyNewsTabSaysSoAndShowsTheNoRacesRow() throws Exception {
        // Nothing is seeded, so both the news list and the hot race list come back empty.
        MainActivity main = signIn();
        ShadowToast.reset();
        View tab = newsTab(main);
        // An empty news list is reported with the 暂无记录 toast.
        waitFor("empty news list", () -> "暂无记录".equals(lastToast()));
        // 本市区没有热门赛事：头部列表只有提示行
        ListView hot = (ListView) tab.findViewById(R.id.id_common_listview2);
        // With no races in the city, the hot list holds one placeholder row instead of zero rows.
        waitFor("no races row", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 1);
        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals("本市区暂无大众限高篮球资讯新闻", textOf(row, R.id.id_row_data_simulate_text));
    }

    @Test
    public void anArticleWithoutCommentsTakesAFirstCommentOnlyWithText() throws Exception {
        // No arguments are given, so the article starts with no comments.
        Map<String, String> news = newsWithComments();
        final NewsDetailActivity detail = openFirstNews(signIn());
        final TextView count = (TextView) detail.findViewById(R.id.id_sendbar_comment_count);
        waitFor("no comments", () -> "暂无".equals(count.getText().toString()));

        ShadowToast.reset();
        detail.findViewById(R.id.id_sendbar_comment_layout).performClick();
        final CommentListActivity comments = next(detail, CommentListActivity.class);
        // An empty comment list shows the same 暂无记录 toast.
        waitFor("empty comment list", () -> "暂无记录".equals(lastToast()));
        // A count of 0 means only the header and footer rows are present.
        assertEquals(0, commentCount(comments));

        // 从详情的输入框写评论：空内容不发送
        detail.findViewById(R.id.id_sendbar_content).performClick();
        // The intent is peeked rather than taken, so next can still open the form from it.
        Intent open = Shadows.shadowOf(detail).peekNextStartedActivity();
        final CommentPublishActivity form = next(detail, CommentPublishActivity.class);
        form.findViewById(R.id.id_nav_right_content).performClick();
        // The empty-text check answers at once, without a server call, and the form stays open.
        assertEquals("请填写评论！", lastToast());
        assertTrue(!form.isFinishing());
        ((EditText) form.findViewById(R.id.id_common_edittext)).setText("第一条评论");
        form.findViewById(R.id.id_nav_right_content).performClick();
        waitFor("comment published", () -> form.isFinishing());
        Shadows.shadowOf(detail).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(form).getResultIntent());
        // The count changes from 暂无 to 1 once the result is handed back.
        assertEquals("1", count.getText().toString());
        assertEquals(1, server.records("comment").size());
        assertEquals(news.get("publish_id"), server.records("comment").get(0).get("publish_id"));
    }

    @Test
    public void aCommentAlreadyDeletedOrNotSentFailsWithItsMessage() throws Exception {
        newsWithComments();
        final NewsDetailActivity detail = openFirstNews(signIn());
        // This comment is added after the detail opened and carries the signed-in user's uid. It
        // counts as the user's own comment, so its row button deletes.
        server.add("comment", fieldMap("publish_id", server.records("information").get(0).get("publish_id"),
                "uid", PropertyPersistanceUtil.getLoginId(), "reply_comment_id", "", "content", "我的评论"));

        // 同一评论在两个列表里：一处删掉后，另一处再删失败
        detail.findViewById(R.id.id_sendbar_comment_layout).performClick();
        final CommentListActivity first = next(detail, CommentListActivity.class);
        detail.findViewById(R.id.id_sendbar_comment_layout).performClick();
        // Two comment lists are opened from the same detail, and both load the same single
        // comment.
        final CommentListActivity second = next(detail, CommentListActivity.class);
        waitFor("comment rows", () -> commentCount(first) == 1 && commentCount(second) == 1);
        commentRow(first, 0).findViewById(R.id.id_common_imageview).performClick();
        waitFor("deleted", () -> commentCount(first) == 0);
        // The delete from the first list removed the only stored comment.
        assertEquals(0, server.records("comment").size());
        commentRow(second, 0).findViewById(R.id.id_common_imageview).performClick();
        // The second list still shows the comment. Deleting it again is refused by the server, and
        // the refusal is shown as a toast.
        waitFor("delete refused", () -> "删除失败".equals(lastToast()));
        // The row stays in the second list after the refused delete.
        assertEquals(1, commentCount(second));

        // 服务器连不上时发表失败，说明原因，发布页留着
        second.findViewById(R.id.id_nav_right_content).performClick();
        final CommentPublishActivity form = next(second, CommentPublishActivity.class);
        ((EditText) form.findViewById(R.id.id_common_edittext)).setText("还在吗");
        // The server is stopped after the form opened, so only the submit request fails.
        server.stop();
        form.findViewById(R.id.id_nav_right_content).performClick();
        // The prefix 提交评论失败： is 7 characters, so a length over 7 means a reason follows it.
        waitFor("publish failed", () -> lastToast().startsWith("提交评论失败：") && lastToast().length() > 7);
        // After a failed publish the form stays open with its text.
        assertTrue(!form.isFinishing());
    }

    // ---------------------------------------------------------------- 39 网页（协议）

    @Test
    public void settingsOpenTheSoftwareAgreementPage() throws Exception {
        // The seeded agreement's xieyi value is what the page address is built from.
        server.add("xieyi", fieldMap("xieyi", "1", "title", "用户协议", "content", "使用本软件即表示同意以下条款"));
        MainActivity main = signIn();
        SettingActivity setting = openSettings(main);
        // This settings row opens the agreement in the web view screen, with the agreement's title
        // in the nav bar.
        setting.findViewById(R.id.id_common_layout3).performClick();
        WebViewActivity agreement = next(setting, WebViewActivity.class);

        assertNavTitleShown(agreement, "用户协议");
        WebView web = (WebView) agreement.findViewById(R.id.id_common_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The loaded address carries the agreement's xieyi value as its query.
        assertEquals("http://www.service-host.example:18080/app_web/xieyi.php?xieyi=1", url);
        assertTrue(page(url).contains("使用本软件即表示同意以下条款"));

        // 网页打不开时页面换成提示
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "failed", url);
        // On a load error the web view client loads a replacement page whose content includes Page
        // No Found !.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("Page No Found !"));

        agreement.findViewById(R.id.id_nav_left_content).performClick();
        // The left nav button closes the agreement screen.
        assertTrue(agreement.isFinishing());
    }
}
