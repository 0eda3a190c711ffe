/*
 * Drives the logic layer end to end against the inherited `server`. Each test builds a protocol
 * executor and hands it to a manager from AppLogicManagerPortal, together with an anonymous
 * delegate. It then blocks on a Got holder until one callback has recorded its name and arguments.
 * login, updated and articles package the delegate shapes that recur; fields builds the rows the
 * tests seed into the server, and ids reduces returned pages to id sets. Assertions compare
 * callback arguments with the records the server holds afterwards.
 */
package com.melnoto.pcb.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.CommentInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ICommentListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticlePublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.AriticleListBaseProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.CommentListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.CommentPublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.ILoginLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.protocol.LoginProtocolExecutor;
import com.mibelix.commonlogic.error.BaseError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** 逻辑层经AppLogicManagerPortal（与界面的调用相同）对接替身服务器 */
public class LogicTest extends AppTestCase {

    /** delegate收到的回调：方法名与参数 */
    private static final class Got {
        /**
         * Volatile and written last in set: once await reads it as non-null, the earlier write to
         * mArgs is visible to the test thread too, since a volatile write happens-before a read of
         * the same value.
         */
        volatile String mHow;
        /**
         * Not volatile on its own; it is only safe to read after mHow has been seen non-null.
         */
        Object[] mArgs;

        /**
         * Keep this order: arguments first, then the volatile name that releases await.
         */
        void set(String how, Object... args) {
            mArgs = args;
            mHow = how;
        }
    }

    /**
     * Returns as soon as any callback fires, whichever it is, so callers must check mHow
     * themselves before reading mArgs.
     */
    private static Got await(final Got got) throws Exception {
        waitFor("the delegate", () -> got.mHow != null);
        return got;
    }

    /**
     * Takes alternating keys and values, so fields("uid", "u1", "city", "4403") gives {uid=u1,
     * city=4403} in that order; an odd count throws at kv[i + 1].
     */
    private static Map<String, String> fields(String... kv) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Logs in through the system manager exactly as the UI would, and fails the test unless
     * onLoginSuccess fires. The returned id comes from the manager's current user, not from the
     * callback, so it also checks that the login was stored.
     */
    private static String login(String account, String nickname) throws Exception {
        final Got got = new Got();
        LoginProtocolExecutor executor = new LoginProtocolExecutor();
        executor.setmExecutorParams(account, "QQ", nickname, null);
        AppLogicManagerPortal.systemLogicManager().requestLogin(new ILoginLogicManagerDelegate() {
            public void onLoginSuccess() {
                got.set("success");
            }

            public void onLoginFail(BaseError error) {
                got.set("fail");
            }

            public void onLogicManagerCommonError(BaseError error) {
                got.set("error", error.getmErrorMsg());
            }
        }, executor);
        assertEquals("success", await(got).mHow);
        return AppLogicManagerPortal.systemLogicManager().getCurrentLoginedSystemUserId();
    }

    /**
     * Covers both success overloads; only the id-bearing one leaves a value in mArgs[0], while the
     * plain one leaves mArgs empty.
     */
    private static IUpdateResultLogicManagerDelegate updated(final Got got) {
        return new IUpdateResultLogicManagerDelegate() {
            public void onRequestSuccess() {
                got.set("success");
            }

            public void onRequestSuccess(String objId) {
                got.set("success", objId);
            }

            public void onRequestFail(BaseError error) {
                got.set("fail", error.getmErrorMsg());
            }

            public void onLogicManagerCommonError(BaseError error) {
                got.set("error", error.getmErrorMsg());
            }
        };
    }

    /** 一页文章：args为列表、下一页cursor、本页条数、总数 */
    @SuppressWarnings("unchecked")
    private static List<ArticleInfo> articles(AriticleListBaseProtocolExecutor executor, final Got got) throws Exception {
        // mArgs holds the page, the next cursor, the page size and the total, in that order. The
        // total is boxed, so tests compare it against int literals that autobox to Integer.
        AppLogicManagerPortal.businessLogicManager().requestArticleList(executor, new IArticleListLogicManagerDelegate() {
            public void onRequestListFinish(List<ArticleInfo> data, String cursor, int size, int count) {
                got.set("list", data, cursor, size, count);
            }

            public void onRequestFail(BaseError error) {
                got.set("fail", error.getmErrorMsg());
            }

            public void onLogicManagerCommonError(BaseError error) {
                got.set("error", error.getmErrorMsg());
            }
        });
        assertEquals("list", await(got).mHow);
        return (List<ArticleInfo>) got.mArgs[0];
    }

    /**
     * A LinkedHashSet, so pages merged with addAll count each distinct id once.
     */
    private static Set<String> ids(List<ArticleInfo> list) {
        Set<String> ids = new LinkedHashSet<String>();
        for (ArticleInfo info : list) {
            ids.add(info.getmId());
        }
        return ids;
    }

    @Test
    public void loginSavesTheUser() throws Exception {
        // Checked first so the login below is what creates the current user.
        assertNull(AppLogicManagerPortal.systemLogicManager().getCurrentLoginedSystemUser());

        String uid = login("qq-openid-1", "阿飞");
        // The first user record is taken to be this login's.
        Map<String, String> stored = server.records("user").get(0);
        assertEquals("qq-openid-1", stored.get("weixin_or_qq"));
        assertEquals(stored.get("uid"), uid);
        SystemUser user = AppLogicManagerPortal.systemLogicManager().getCurrentLoginedSystemUser();
        assertEquals("阿飞", user.getmNickName());
        assertEquals(1, AppDaoManagerPortal.systemUserDaoManager().findByColumn("id", uid).size());
    }

    @Test
    public void aPublishIsListedFilteredAndPagedShownByDetailAndGoneAfterDelete() throws Exception {
        String uid = login("qq-openid-2", "老周");
        ArticlePublishProtocolExecutor publish = new ArticlePublishProtocolExecutor(uid);
        publish.setmExecutorParamsTeamRecruit("", "周末招募后卫", "44", "4403", "1767225600", "每周六训练");
        Got published = new Got();
        AppLogicManagerPortal.businessLogicManager().requestArticlePublish(publish, updated(published));
        assertEquals("success", await(published).mHow);
        // Read before the seeding below, so record 0 is the publish just made through the logic
        // layer.
        String id = server.records("publish").get(0).get("publish_id");

        // Ten more matching rows make 11 in all, more than one first page of 10 holds, so the test
        // has to follow the cursor to a second page.
        for (int i = 0; i < 10; i++) {
            server.add("publish", fields("uid", uid, "publish_type", "8", "province", "44", "city", "4403", "subject", "招募" + i));
        }
        // These two each differ from the filter in one field, the city here and publish_type on
        // the next line, so their absence shows that each filter is applied.
        String otherCity = server.add("publish", fields("uid", uid, "publish_type", "8", "province", "44", "city", "4401")).get("publish_id");
        String album = server.add("publish", fields("uid", uid, "publish_type", "1", "province", "44", "city", "4403")).get("publish_id");

        AriticleListBaseProtocolExecutor list = new AriticleListBaseProtocolExecutor(uid);
        list.setmExecutorParamsByTeamRecruit(null, null, "44", "4403");
        // "0" asks for the first page; the cursor is later set from mArgs[1] of the previous
        // callback.
        list.setmExecutorParams("0");
        Got first = new Got();
        Set<String> seen = ids(articles(list, first));
        // Trace: the first page holds 10 of the 11 matches and reports a total of 11; the second
        // page adds the last one, giving 11 distinct ids.
        assertEquals(10, seen.size());
        assertEquals(11, first.mArgs[3]);
        list.setmExecutorParams((String) first.mArgs[1]);
        seen.addAll(ids(articles(list, new Got())));
        assertEquals(11, seen.size());
        assertTrue(seen.contains(id));
        assertTrue(!seen.contains(otherCity) && !seen.contains(album));

        final Got detail = new Got();
        AppLogicManagerPortal.businessLogicManager().requestArticleDetail(new ArticleDetailProtocolExecutor(uid, id),
                new IArticleDetailLogicManagerDelegate() {
                    public void onRequestSuccess(ArticleInfo info) {
                        detail.set("success", info);
                    }

                    public void onRequestFail(BaseError error) {
                        detail.set("fail", error.getmErrorMsg());
                    }

                    public void onLogicManagerCommonError(BaseError error) {
                        detail.set("error", error.getmErrorMsg());
                    }
                });
        ArticleInfo info = (ArticleInfo) await(detail).mArgs[0];
        assertEquals("周末招募后卫", info.getmSubject());
        assertEquals("每周六训练", info.getmContent());

        Got deleted = new Got();
        ArticleDeleteProtocolExecutor delete = new ArticleDeleteProtocolExecutor();
        delete.setmExecutorParams(id);
        AppLogicManagerPortal.businessLogicManager().requestArticleDelete(delete, updated(deleted));
        assertEquals("success", await(deleted).mHow);
        // Resets to the first page, so the total of 10 reflects the deletion rather than a later
        // page.
        list.setmExecutorParams("0");
        Got after = new Got();
        assertTrue(!ids(articles(list, after)).contains(id));
        assertEquals(10, after.mArgs[3]);
    }

    @Test
    public void aPublishedCommentShowsInTheCommentList() throws Exception {
        String uid = login("qq-openid-3", "小林");
        // Seeded straight into the server, so only the comment goes through the logic layer.
        String publishId = server.add("publish", fields("uid", uid, "publish_type", "1", "content", "今日训练")).get("publish_id");

        final Got posted = new Got();
        CommentPublishProtocolExecutor comment = new CommentPublishProtocolExecutor(uid);
        // The null argument is passed as is.
        comment.setmExecutorParams(publishId, null, "好球!");
        AppLogicManagerPortal.businessLogicManager().requestCommentPublish(comment, new IUpdateCommentLogicManagerDelegate() {
            public void onRequestSuccess() {
                posted.set("success");
            }

            public void onRequestSuccess(String commentId, String addtime) {
                posted.set("success", commentId, addtime);
            }

            public void onRequestFail(BaseError error) {
                posted.set("fail", error.getmErrorMsg());
            }

            public void onLogicManagerCommonError(BaseError error) {
                posted.set("error", error.getmErrorMsg());
            }
        });
        // Only the two-argument success stores the comment id; the plain one would leave
        // posted.mArgs empty and make index 0 below throw.
        assertEquals("success", await(posted).mHow);

        final Got listed = new Got();
        AppLogicManagerPortal.businessLogicManager().requestCommentList(new CommentListProtocolExecutor(uid, publishId),
                new ICommentListLogicManagerDelegate() {
                    public void onRequestListFinish(List<CommentInfo> data, String cursor, int size, int count) {
                        listed.set("list", data);
                    }

                    public void onRequestFail(BaseError error) {
                        listed.set("fail", error.getmErrorMsg());
                    }

                    public void onLogicManagerCommonError(BaseError error) {
                        listed.set("error", error.getmErrorMsg());
                    }
                });
        @SuppressWarnings("unchecked")
        List<CommentInfo> comments = (List<CommentInfo>) await(listed).mArgs[0];
        // Exactly one comment shows that the post was stored once and that the list is limited to
        // this publish.
        assertEquals(1, comments.size());
        assertEquals(posted.mArgs[0], comments.get(0).getmId());
        assertEquals("好球!", comments.get(0).getmContent());
        assertEquals(uid, comments.get(0).getmUserId());
    }

    @Test
    public void anImageUploadReturnsThePathItIsServedAt() throws Exception {
        String uid = login("qq-openid-4", "阿图");
        // Known bytes in a temp file let the download below be compared with what was sent, byte
        // for byte.
        File file = File.createTempFile("logo", ".jpg");
        byte[] bytes = "JPEG-BYTES".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);

        final Got got = new Got();
        ImageUploadProtocolExecutor upload = new ImageUploadProtocolExecutor(uid);
        upload.setmExecutorParams(file, file.getPath(), file.getName(), null);
        AppLogicManagerPortal.businessLogicManager().requestImageUpload(upload, new IImageUploadLogicManagerDelegate() {
            public void onRequestSuccess(String imageUrl, String originalUrl) {
                got.set("success", imageUrl, originalUrl);
            }

            public void onRequestFail(BaseError error) {
                got.set("fail", error.getmErrorMsg());
            }

            public void onLogicManagerCommonError(BaseError error) {
                got.set("error", error.getmErrorMsg());
            }
        });
        assertEquals("success", await(got).mHow);
        String path = (String) got.mArgs[0];
        // The first success argument must match the path the server stored for the image.
        assertEquals(path, server.records("image").get(0).get("path"));

        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The same host and port the app talks to; the path is appended as returned, so it must be
        // relative.
        try (InputStream in = new URL("http://www.service-host.example:18080/" + path).openStream()) {
            // Reads one byte at a time until end of stream.
            for (int b; (b = in.read()) != -1;) {
                served.write(b);
            }
        }
        assertArrayEquals(bytes, served.toByteArray());
    }

    @Test
    public void aFailedMutationReportsTheServersReason() throws Exception {
        Got got = new Got();
        // No login happens here, so the request carries a uid the server does not know.
        ArticlePublishProtocolExecutor publish = new ArticlePublishProtocolExecutor("404");
        publish.setmExecutorParamsAlbum(null, "没登录也想发", null, null);
        AppLogicManagerPortal.businessLogicManager().requestArticlePublish(publish, updated(got));
        // Waits without checking which callback fired, because a failure is the expected outcome.
        await(got);
        assertEquals("fail", got.mHow);
        // The delegate receives the server's own message through getmErrorMsg, unchanged.
        assertEquals("请先登录", got.mArgs[0]);
        // A rejected publish leaves nothing stored.
        assertTrue(server.records("publish").isEmpty());
    }

    @Test
    public void anEmptyListReachesTheDelegateAsEmpty() throws Exception {
        // One record exists, but in another province and city, so the filter below matches
        // nothing.
        server.add("publish", fields("publish_type", "8", "province", "44", "city", "4403"));
        // Built without a uid, because no login happens in this test.
        AriticleListBaseProtocolExecutor list = new AriticleListBaseProtocolExecutor();
        list.setmExecutorParamsByTeamRecruit(null, null, "11", "1101");
        Got got = new Got();
        // An empty result still arrives through onRequestListFinish, not onRequestFail, with a
        // total of 0.
        assertTrue(articles(list, got).isEmpty());
        assertEquals(0, got.mArgs[3]);
    }
}
