package com.mibelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ApplyPublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolRequest;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.daomanager.ISystemUserDaoManager;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.mibelix.businesslogic.collection.model.ModuleListItem;
import com.mibelix.commonlogic.config.nodeobjectconfig.ProtocolResponseConfig;
import com.mibelix.commonlogic.config.nodeobjectconfig.ProtocolResponseModel;
import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.foundation.config.XmlConfigReader;
import com.mibelix.foundation.network.INetworkEngineDelegate;
import com.mibelix.foundation.network.NetworkRequest;
import com.mibelix.foundation.network.NetworkRequestParams;
import com.mibelix.foundation.network.impl.NetworkManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xml.sax.InputSource;

/** 框架规则：配置合并、协议地址、协议响应的判定、网络引擎、DAO与缓存 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Incremented once per post, so each request in this run carries a distinct id; being static,
     * it keeps counting across test methods.
     */
    private static final AtomicLong REQUEST_IDS = new AtomicLong(900000);

    private HttpServer mHttp;
    private int mPort;
    /**
     * The handler reads these on an HttpServer thread while the test thread writes them, hence
     * volatile; the defaults give a 200 with no body.
     */
    private volatile int mStatus = 200;
    private volatile String mAnswer = "";
    /** 收到的请求：方法、Content-Type、正文 */
    private final List<String[]> mReceived = new ArrayList<String[]>();

    @Before
    public void startHttp() throws IOException {
        // Port 0 asks the OS for a free port and a backlog of 0 takes the system default, so no
        // fixed port can clash.
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.createContext("/", this::answer);
        mHttp.start();
        mPort = mHttp.getAddress().getPort();
    }

    @After
    public void restore() throws Exception {
        mHttp.stop(0);
        // Clears the protocol URL table that applyPublishAnswered sets; this runs after every
        // test, whether the table was swapped or not.
        ProtocolResponseConfig.getInstance().setmConfigSetValues(null);
        // Only when a test seeded documents: those entries are removed from the shared map and a
        // DefaultConfig is constructed again with them gone.
        if (ConfigFiles.seeded()) {
            ConfigFiles.clear();
            new DefaultConfig() {
            };
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            body.write(buf, 0, n);
        }
        // The handler runs on a server thread, so it appends to the list under the list's own
        // lock.
        synchronized (mReceived) {
            mReceived.add(new String[] {ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Content-Type"),
                    body.toString("UTF-8")});
        }
        byte[] out = mAnswer.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer that no body follows, while 0 would mean a chunked body;
        // an empty mAnswer gives -1, and a 20-byte answer such as {"result":"success"} gives 20.
        ex.sendResponseHeaders(mStatus, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /**
     * Polls for up to 10 seconds. Each round runs the tasks queued on the main looper, so delegate
     * callbacks posted there are delivered, then checks the condition and sleeps 20 ms. A null
     * result counts as not yet.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    // ---------------------------------------------------------------- 配置

    /** 以给定文本代替assets中的配置文件（XmlConfigReader先取已解析的document） */
    static class ConfigFiles extends XmlConfigReader {
        /**
         * Names of the files this test put, so clear removes only those entries from the inherited
         * map.
         */
        private static final List<String> SEEDED = new ArrayList<String>();

        static void put(String file, String xml) throws Exception {
            // Parses the XML text into a DOM document and stores it under the asset path in
            // XmlConfigReader's static map, where it stays until clear removes it.
            mDocumentMap.put(file, DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))));
            SEEDED.add(file);
        }

        static boolean seeded() {
            return !SEEDED.isEmpty();
        }

        static void clear() {
            for (String file : SEEDED) {
                mDocumentMap.remove(file);
            }
            SEEDED.clear();
        }
    }

    @Test
    public void modeFileIsMergedOverDefaultXml() throws Exception {
        ConfigFiles.put("config/Default.xml", "<config><mode>dev</mode><hostname>h.example</hostname><port>1</port>"
                + "<api_url_prefix>http://${hostname}:${port}/</api_url_prefix></config>");
        ConfigFiles.put("config/Default_dev.xml",
                "<config><port>2</port><web_url_prefix>https://${hostname}/</web_url_prefix></config>");

        DefaultConfig config = new DefaultConfig() {
        };
        assertEquals("dev", config.getProductMode());
        assertEquals("2", config.getConfigValue("port"));
        assertEquals("https://h.example/", config.getConfigValue("web_url_prefix"));
        // 变量在读入时取值：Default.xml中的项用的是它自己的port
        assertEquals("http://h.example:1/", config.getConfigValue("api_url_prefix"));
    }

    @Test
    public void unknownModeFallsBackToProduct() throws Exception {
        // Only Default.xml and Default_product.xml are seeded; the test expects the unrecognised
        // mode to be reported as product and the product values to be used.
        ConfigFiles.put("config/Default.xml", "<config><mode>staging</mode></config>");
        ConfigFiles.put("config/Default_product.xml", "<config><org>product-org</org></config>");

        DefaultConfig config = new DefaultConfig() {
        };
        assertEquals("product", config.getProductMode());
        assertEquals("product", config.getConfigValue("mode"));
        assertEquals("product-org", config.getConfigValue("org"));
    }

    @Test
    public void protocolUrlIsLookedUpByKey() {
        assertEquals("product", DefaultConfig.getInstance().getProductMode());
        assertEquals("http://www.service-host.example:18080/api/Login",
                ProtocolResponseConfig.getInstance().getConfigObject("Login").getmUrl());
        assertEquals("http://www.service-host.example:18080/api/ArticleDelete", new ArticleDeleteProtocolRequest("1").getUrl());
        assertNull(ProtocolResponseConfig.getInstance().getConfigObject("NoSuchProtocol"));
    }

    // ---------------------------------------------------------------- 协议响应

    /** 经业务逻辑层发出ApplyPublish，服务器答body，返回delegate收到的结果 */
    private String applyPublishAnswered(String body) throws Exception {
        mAnswer = body;
        Map<String, ProtocolResponseModel> urls = new HashMap<String, ProtocolResponseModel>();
        // Replaces the whole URL table with a single ApplyPublish entry whose port is the local
        // server's.
        urls.put("ApplyPublish", new ProtocolResponseModel("http://www.service-host.example:" + mPort + "/api/ApplyPublish"));
        ProtocolResponseConfig.getInstance().setmConfigSetValues(urls);

        // A one-slot array lets the anonymous delegate hand back its result; each callback writes
        // a different prefix, so the returned text shows which path the logic layer took.
        final String[] got = new String[1];
        ApplyPublishProtocolExecutor executor = new ApplyPublishProtocolExecutor("7");
        executor.setmExecutorParamsTrain("张三", "飞鹰队", "13800000000", null, null);
        AppLogicManagerPortal.businessLogicManager().requestApplyPublish(executor, new IUpdateResultLogicManagerDelegate() {
            public void onRequestSuccess() {
                got[0] = "success";
            }

            public void onRequestSuccess(String objId) {
                got[0] = "success " + objId;
            }

            public void onRequestFail(BaseError error) {
                got[0] = "fail " + error.getmErrorCode() + " " + error.getmErrorMsg();
            }

            public void onLogicManagerCommonError(BaseError error) {
                got[0] = "error " + error.getmErrorCode() + " " + error.getmErrorMsg();
            }
        });
        waitFor("the delegate", () -> got[0] != null);
        // JUnit makes a new test instance for each method, so mReceived holds only this test's
        // requests and index 0 is the ApplyPublish form body.
        assertTrue(mReceived.get(0)[2].contains("publish_type=2"));
        return got[0];
    }

    @Test
    public void resultSuccessReachesTheDelegateAsSuccess() throws Exception {
        assertEquals("success", applyPublishAnswered("{\"result\":\"success\",\"publish_id\":\"3\"}"));
    }

    @Test
    public void anotherResultReportsTheServersReason() throws Exception {
        assertEquals("fail 1 名额已满", applyPublishAnswered("{\"result\":\"fail\",\"reason\":\"名额已满\"}"));
    }

    @Test
    public void emptyBodyIsAFailureWithoutReason() throws Exception {
        // An empty body is expected to go to onRequestFail with code 1 and a null message, not to
        // the common-error path.
        assertEquals("fail 1 null", applyPublishAnswered(""));
    }

    @Test
    public void badJsonIsACommonError() throws Exception {
        // Truncated JSON is expected to go to onLogicManagerCommonError instead, with code 1 and a
        // fixed message.
        assertEquals("error 1 请求失败", applyPublishAnswered("{\"result\":"));
    }

    // ---------------------------------------------------------------- 网络引擎

    private static class Outcome implements INetworkEngineDelegate {
        /**
         * mDone is volatile and is written last in both callbacks, so once waitFor on the test
         * thread sees it true, the fields written before it are visible too.
         */
        volatile boolean mDone;
        boolean mOnMainThread;
        byte[] mData;
        Throwable mError;
        int mStatus;
        String mMessage;

        public void onRequestSuccess(NetworkRequest request, Header[] headers, ByteBuffer data) {
            mOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            mData = data.array();
            mDone = true;
        }

        public void onRequestFail(NetworkRequest request, Throwable error, int statusCode, String message) {
            mOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            mError = error;
            mStatus = statusCode;
            mMessage = message;
            mDone = true;
        }
    }

    private Outcome post(String url, NetworkRequestParams params) throws Exception {
        final Outcome outcome = new Outcome();
        NetworkRequest request = new NetworkRequest();
        request.setmRequestId(REQUEST_IDS.incrementAndGet());
        request.setmUrl(url);
        request.setmHttpMethod(NetworkRequest.HttpMethod.POST);
        request.setmRequestParams(params);
        request.setmDelegate(outcome);
        NetworkManager.getEngine().addRequest(request);
        // The engine answers asynchronously; waitFor pumps the main looper until one of the
        // callbacks sets mDone.
        waitFor("the network answer", () -> outcome.mDone);
        assertTrue(outcome.mOnMainThread);
        return outcome;
    }

    @Test
    public void formPostSendsEncodedFieldsAndReturnsTheBody() throws Exception {
        mAnswer = "{\"result\":\"success\"}";
        NetworkRequestParams params = new NetworkRequestParams();
        params.put("nickname", "张 三");
        params.put("uid", "7");
        params.put("tags", new ArrayList<String>(Arrays.asList("a", "b")));

        Outcome outcome = post("http://127.0.0.1:" + mPort + "/api/Form", params);
        assertEquals(mAnswer, new String(outcome.mData, StandardCharsets.UTF_8));
        String[] got = mReceived.get(0);
        assertEquals("POST", got[0]);
        assertTrue(got[1], got[1].startsWith("application/x-www-form-urlencoded"));
        // The expected body keeps insertion order, encodes the space as + and the other characters
        // as UTF-8 percent escapes, and sends the list as one tags field per element.
        assertEquals("nickname=%E5%BC%A0+%E4%B8%89&uid=7&tags=a&tags=b", got[2]);
    }

    @Test
    public void fileIsSentAsMultipart() throws Exception {
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), "PNG-BYTES".getBytes(StandardCharsets.UTF_8));
        NetworkRequestParams params = new NetworkRequestParams();
        params.put("uid", "7");
        params.put("image", file);

        post("http://127.0.0.1:" + mPort + "/api/ImageUpload", params);
        String[] got = mReceived.get(0);
        assertTrue(got[1], got[1].startsWith("multipart/form-data; boundary="));
        // The boundary is whatever follows the first '=' in the header; for example,
        // multipart/form-data; boundary=abc gives abc.
        String boundary = got[1].substring(got[1].indexOf('=') + 1);
        // Each text part is expected as its name, a blank line, the value and then the next
        // boundary line.
        assertTrue(got[2], got[2].contains("name=\"uid\"\r\n\r\n7\r\n--" + boundary));
        assertTrue(got[2], got[2].contains("name=\"image\"; filename=\"" + file.getName() + "\"\r\nContent-Type: image/png\r\n\r\nPNG-BYTES\r\n"));
        assertTrue(got[2], got[2].endsWith("--" + boundary + "--\r\n"));
    }

    @Test
    public void httpErrorStatusFailsWithStatusAndBody() throws Exception {
        mStatus = 500;
        mAnswer = "server broke";
        Outcome outcome = post("http://127.0.0.1:" + mPort + "/api/Broken", new NetworkRequestParams());
        // A 500 reply is expected to fail with that status and the server's body as the message,
        // with no data.
        assertEquals(500, outcome.mStatus);
        assertEquals("server broke", outcome.mMessage);
        assertNull(outcome.mData);
    }

    @Test
    public void unreachableHostFailsWithStatusZero() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Outcome outcome = post("http://127.0.0.1:" + closedPort + "/api/Login", new NetworkRequestParams());
        // With no HTTP reply at all, the status is expected to be 0 and the error an IOException.
        assertEquals(0, outcome.mStatus);
        assertTrue(String.valueOf(outcome.mError), outcome.mError instanceof IOException);
    }

    // ---------------------------------------------------------------- DAO

    @Test
    public void daoRoundTripAndADeletedRowIsNotServedFromTheCache() throws Exception {
        ISystemUserDaoManager users = AppDaoManagerPortal.systemUserDaoManager();
        SystemUser user = new SystemUser(new JSONObject("{\"uid\":\"dao-1\",\"nickname\":\"阿杜\",\"phone\":\"13900000000\"}"));
        users.createOrUpdateModule(user, true, true);

        assertEquals("13900000000", users.findByPK("dao-1").getmPhone());
        List<SystemUser> byNick = users.findByColumn("nickname", "阿杜");
        assertEquals(1, byNick.size());
        assertEquals("dao-1", byNick.get(0).getmPK());

        assertEquals(1, users.deleteByPK("dao-1"));
        assertTrue(users.findByColumn("nickname", "阿杜").isEmpty());
        // The row was read through findByPK before the delete, so this checks that a lookup after
        // the delete does not return that earlier result.
        assertTrue("the deleted row is served from the cache", users.findByPK("dao-1") == null);
    }

    @Test
    public void aListItemMatchesTheModuleItWasMadeFor() throws Exception {
        SystemUser user = new SystemUser(new JSONObject("{\"uid\":\"list-1\"}"));
        SystemUser other = new SystemUser(new JSONObject("{\"uid\":\"list-2\"}"));
        ModuleListItem item = new ModuleListItem(user, "friends");
        assertTrue(item.equalsWithListModule(user));
        assertTrue(!item.equalsWithListModule(other));
    }
}
