// Stand-in for the app's own backend server (www.service-host.example, reached at /api/<protocol key>),
// which cannot be had here. Built on the JDK's com.sun.net.httpserver and bound to 127.0.0.1. It keeps
// what the app sends (users, articles, comments, teams, races, schedules, orders, images...) in memory
// and answers each protocol from that store and the request (StubProtocols); uploaded images are served
// back under /upload/, the app's web pages (articles, agreements) under /app_web/.
package com.melnoto.pcb.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class StubServer {

    private final HttpServer mServer;
    private final StubProtocols mProtocols = new StubProtocols();

    private StubServer(HttpServer server) {
        mServer = server;
    }

    /** 在127.0.0.1:port上启动 */
    public static StubServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer stub = new StubServer(server);
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * 某类已存记录的副本（字段名同请求参数）。kind: user, publish, comment, feedback, team, member, enrol,
     * schedule, order, contact, apply, operation, image, ad, school, version, information, price, xieyi
     */
    public List<Map<String, String>> records(String kind) {
        synchronized (mProtocols) {
            return mProtocols.records(kind);
        }
    }

    /** 预置一条记录（如广告ad、学校school、版本version、资讯information、升级价price、成员member、
     * 协议页xieyi{xieyi:序号, title, content}），返回存入的记录 */
    public Map<String, String> add(String kind, Map<String, String> fields) {
        synchronized (mProtocols) {
            return mProtocols.add(kind, fields);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath();
            StubProtocols.Req req = new StubProtocols.Req();
            parseForm(ex.getRequestURI().getRawQuery(), req);
            byte[] in = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(in, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), req);
            } else if (in.length > 0) {
                parseForm(new String(in, StandardCharsets.UTF_8), req);
            }
            synchronized (mProtocols) {
                if (path.startsWith("/upload/")) {
                    body = mProtocols.file(path.substring(1));
                    type = "application/octet-stream";
                } else if (path.startsWith("/api/")) {
                    String answer = mProtocols.answer(path.substring(5), req);
                    body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/app_web/")) {
                    String page = mProtocols.page(path.substring(9), req);
                    body = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=UTF-8";
                } else {
                    body = null;
                }
            }
            if (body == null) {
                code = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, StubProtocols.Req req) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.mParams.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data：文本字段进mParams，文件进mFiles（字段名 -> 文件名与内容） */
    private static void parseMultipart(byte[] in, String boundary, StubProtocols.Req req) {
        // ISO-8859-1 keeps one char per byte, so indexes in the string are byte offsets
        String all = new String(in, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            start += 2; // CRLF
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = all.indexOf("\r\n\r\n", start);
            String head = all.substring(start, headEnd);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] content = java.util.Arrays.copyOfRange(in, headEnd + 4, next);
            if (name != null) {
                if (fileName != null) {
                    req.mFiles.put(name, new StubProtocols.Upload(fileName, content));
                } else {
                    req.mParams.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        i += name.length() + 4;
        return new String(head.substring(i, head.indexOf('"', i)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
