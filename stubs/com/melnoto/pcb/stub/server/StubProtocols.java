// Stand-in for the app server's logic (see StubServer): the in-memory store and one handler per
// protocol key (jobs-and-server-api.md Part B), answering in the JSON shapes the app's parsers read.
package com.melnoto.pcb.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class StubProtocols {

    /** 一次请求：表单字段与上传文件 */
    static final class Req {
        final Map<String, String> mParams = new HashMap<String, String>();
        final Map<String, Upload> mFiles = new LinkedHashMap<String, Upload>();

        String p(String key) {
            String value = mParams.get(key);
            return value == null ? "" : value;
        }
    }

    static final class Upload {
        final String mName;
        final byte[] mData;

        Upload(String name, byte[] data) {
            mName = name;
            mData = data;
        }
    }

    private static final String[] ID_KEYS = {"user", "uid", "publish", "publish_id", "comment", "comment_id",
            "feedback", "comment_id", "team", "group_id", "schedule", "score_id", "order", "order_id", "information", "publish_id"};

    private final Map<String, List<Map<String, String>>> mTables = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, byte[]> mFileData = new HashMap<String, byte[]>();
    private final Map<String, Function<Req, Object>> mHandlers = new HashMap<String, Function<Req, Object>>();
    private int mNextId = 1;

    // ---------------------------------------------------------------- store

    List<Map<String, String>> records(String kind) {
        List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : t(kind)) {
            copy.add(new LinkedHashMap<String, String>(row));
        }
        return copy;
    }

    Map<String, String> add(String kind, Map<String, String> fields) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put(idKey(kind), String.valueOf(mNextId++));
        row.put("addtime", now());
        row.putAll(fields);
        t(kind).add(row);
        return new LinkedHashMap<String, String>(row);
    }

    byte[] file(String path) {
        return mFileData.get(path);
    }

    /**
     * web_url_prefix下app_web/的网页：文章或资讯(news.php?publish_id=，广告图的id亦可)，
     * 协议(xieyi.php?xieyi=N，预置的xieyi记录)；没有时null
     */
    String page(String name, Req r) {
        Map<String, String> row;
        if ("xieyi.php".equals(name)) {
            row = first("xieyi", x -> v(x, "xieyi").equals(r.p("xieyi")));
        } else if ("news.php".equals(name)) {
            row = item(r.p("publish_id"));
            if (row != null) {
                // 每送出一次文章页计一次浏览
                row.put("view_count", String.valueOf(num(v(row, "view_count")) + 1));
            }
        } else {
            return null;
        }
        if (row == null) {
            return null;
        }
        String title = html(v(row, "subject") + v(row, "name") + v(row, "title"));
        StringBuilder out = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3>");
        for (String image : (v(row, "images") + "," + v(row, "image")).split(",")) {
            if (!image.isEmpty()) {
                out.append("<img src=\"/").append(html(image)).append("\" width=\"100%\"/>");
            }
        }
        return out.append("<p>").append(html(v(row, "content"))).append("</p></body></html>").toString();
    }

    /** 文章、资讯或广告（网页、评论、浏览与计数的对象）；没有时null */
    private Map<String, String> item(String id) {
        Map<String, String> row = find("publish", id);
        row = row != null ? row : find("information", id);
        return row != null ? row : find("ad", id);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private List<Map<String, String>> t(String kind) {
        List<Map<String, String>> list = mTables.get(kind);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            mTables.put(kind, list);
        }
        return list;
    }

    private static String idKey(String kind) {
        for (int i = 0; i < ID_KEYS.length; i += 2) {
            if (ID_KEYS[i].equals(kind)) {
                return ID_KEYS[i + 1];
            }
        }
        return "id";
    }

    private Map<String, String> find(String kind, String id) {
        return first(kind, r -> !id.isEmpty() && id.equals(r.get(idKey(kind))));
    }

    private Map<String, String> first(String kind, Predicate<Map<String, String>> test) {
        for (Map<String, String> row : t(kind)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    private List<Map<String, String>> where(String kind, Predicate<Map<String, String>> test) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : t(kind)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** 新记录：id、addtime及请求中的给定字段（"参数名>存储名"可改名存） */
    private Map<String, String> insert(String kind, Req r, String... keys) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String key : keys) {
            String[] names = key.split(">");
            fields.put(names[names.length - 1], r.p(names[0]));
        }
        t(kind).add(fields);
        fields.put(idKey(kind), String.valueOf(mNextId++));
        fields.put("addtime", now());
        return fields;
    }

    /** 部分更新：只写请求中非空的字段；"参数名>存储名"可改名存 */
    private static void update(Map<String, String> row, Req r, String... keys) {
        for (String key : keys) {
            String[] names = key.split(">");
            String value = r.p(names[0]);
            if (!value.isEmpty()) {
                row.put(names[names.length - 1], value);
            }
        }
    }

    private String saveFile(Upload upload) {
        String name = upload.mName == null ? "" : upload.mName;
        int dot = name.lastIndexOf('.');
        String path = "upload/" + (mNextId++) + (dot >= 0 ? name.substring(dot) : ".jpg");
        mFileData.put(path, upload.mData);
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("id", path);
        row.put("path", path);
        row.put("name", name);
        row.put("addtime", now());
        t("image").add(row);
        return path;
    }

    // ---------------------------------------------------------------- helpers

    /** 以秒级时间戳发来的时间，存为显示用的"yyyy-MM-dd HH:mm"；其他值原样 */
    private static String timeOf(String value) {
        return value.matches("\\d{9,}") ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(value) * 1000)) : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String v(Map<String, String> row, String key) {
        String value = row == null ? null : row.get(key);
        return value == null ? "" : value;
    }

    /** 过滤值为空时不过滤；否则行值须相等（过滤值可为逗号分隔的多个） */
    private static boolean eq(Map<String, String> row, String key, String filter) {
        return filter.isEmpty() || Arrays.asList(filter.split(",")).contains(v(row, key));
    }

    private static boolean region(Map<String, String> row, Req r) {
        return eq(row, "province", r.p("province")) && eq(row, "city", r.p("city"));
    }

    private static boolean has(String text, String keyword) {
        return keyword.isEmpty() || text.contains(keyword);
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = obj("result", "success", "reason", "");
        map.putAll(obj(kv));
        return map;
    }

    private static Map<String, Object> fail(String reason) {
        return obj("result", "fail", "reason", reason);
    }

    /** 分页：cursor为偏移，limit默认10；count为总数，cursor为下一页偏移 */
    private static Map<String, Object> page(Req r, List<?> items) {
        int from = Math.min(Math.max(num(r.p("cursor")), 0), items.size());
        int limit = r.p("limit").isEmpty() ? 10 : Math.max(num(r.p("limit")), 0);
        int to = Math.min(from + limit, items.size());
        return obj("count", items.size(), "cursor", String.valueOf(to), "lists", new ArrayList<Object>(items.subList(from, to)));
    }

    private List<Object> map(List<Map<String, String>> rows, Function<Map<String, String>, Object> view) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, String> row : rows) {
            out.add(view.apply(row));
        }
        return out;
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<T>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    /** 请求位置(latitude, longitude)到行中位置的距离（米）；任一方没有位置时为-1 */
    private static double metres(Map<String, String> row, Req r) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(r.p("latitude"))), lat2 = Math.toRadians(Double.parseDouble(v(row, "latitude")));
            double lon = Math.toRadians(Double.parseDouble(v(row, "longitude")) - Double.parseDouble(r.p("longitude")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lon / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 由近及远；没有位置的行排在后面，各自保持原序 */
    private static List<Map<String, String>> nearestFirst(List<Map<String, String>> rows, Req r) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>(rows);
        out.sort(java.util.Comparator.comparingDouble(row -> metres(row, r) < 0 ? Double.MAX_VALUE : metres(row, r)));
        return out;
    }

    /** 附近列表的行：juli为显示用的距离（不足1公里"850m"，否则"1.2km"；没有位置时为空） */
    private List<Object> withJuli(List<Map<String, String>> rows, Req r, Function<Map<String, String>, Map<String, Object>> view) {
        return map(rows, row -> {
            Map<String, Object> out = view.apply(row);
            double m = metres(row, r);
            out.put("juli", m < 0 ? "" : m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000));
            return out;
        });
    }

    // ---------------------------------------------------------------- views (JSON the entities parse)

    private Map<String, String> user(String uid) {
        return find("user", uid);
    }

    /** 好友：环信的好友关系（经环信的服务器接口读取），或ContactListInsert存的记录 */
    private boolean friends(String a, String b) {
        return com.easemob.chat.EMContactManager.getInstance().isContact(a, b)
                || first("contact", c -> (v(c, "uid").equals(a) && v(c, "new_uid").equals(b))
                || (v(c, "uid").equals(b) && v(c, "new_uid").equals(a))) != null;
    }

    /** ContactInfo / SystemUser */
    private Map<String, Object> userView(Map<String, String> u, String viewer) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(u);
        out.remove("password");
        out.put("province_city", v(u, "province") + v(u, "city"));
        out.put("mCaipan_images_group", v(u, "caipan_images_group"));
        out.put("mCaipan_images_group_original", v(u, "caipan_images_group_original"));
        out.put("is_friend", friends(v(u, "uid"), viewer) ? "是" : "否");
        out.put("juli", "");
        List<String> images = new ArrayList<String>();
        for (Map<String, String> p : newestFirst(where("publish", p -> v(p, "uid").equals(v(u, "uid")) && "1".equals(v(p, "publish_type"))))) {
            for (String image : v(p, "images").split(",")) {
                if (!image.isEmpty() && images.size() < 3) {
                    images.add(image);
                }
            }
        }
        out.put("last_images", images);
        return out;
    }

    private int ops(String id, String op, String uid) {
        return where("operation", o -> v(o, "publish_id").equals(id) && v(o, "op").equals(op)
                && (uid == null || v(o, "uid").equals(uid))).size();
    }

    /** ArticleInfo / RaceInfo / InfomationInfo / NewsInfo */
    private Map<String, Object> publishView(Map<String, String> p, String viewer) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(p);
        Map<String, String> author = user(v(p, "uid"));
        String id = v(p, "publish_id");
        out.put("owner", v(p, "uid"));
        out.put("author", v(author, "nickname"));
        out.put("logo", v(author, "logo"));
        out.put("signature", v(author, "signature"));
        out.put("view_count", String.valueOf(num(v(p, "view_count"))));
        out.put("pinglun_count", String.valueOf(where("comment", c -> v(c, "publish_id").equals(id)).size()));
        out.put("zan_count", String.valueOf(ops(id, "zan", null)));
        // 赞、踩、收藏：1 已做，2 未做（同ArticleOperationUpdate的取值）
        out.put("zan", ops(id, "zan", viewer) > 0 ? "1" : "2");
        out.put("favour", ops(id, "favour", viewer) > 0 ? "1" : "2");
        out.put("juli", "");
        for (String key : new String[]{"start_time", "end_time", "stop_time"}) {
            // 详情显示用的时间
            if (!p.containsKey(key + "2")) {
                out.put(key + "2", v(p, key));
            }
        }
        if (v(p, "bisai_status").isEmpty() && eq(p, "publish_type", "3,4,5,9,10,12,21,22,23")) {
            // 约战与赛事的状态按时间：约战(3)开始前报名中，开始当天进行中，之后已结束；赛事报名截止前报名中，结束前进行中，之后已结束
            String now = now(), start = v(p, "start_time");
            out.put("bisai_status", "3".equals(v(p, "publish_type")) ? (start.isEmpty() || now.compareTo(start) < 0 ? "报名中"
                    : now.startsWith(start.substring(0, 10)) ? "进行中" : "已结束")
                    : !v(p, "end_time").isEmpty() && now.compareTo(v(p, "end_time")) > 0 ? "已结束"
                    : !v(p, "stop_time").isEmpty() && now.compareTo(v(p, "stop_time")) > 0 ? "进行中" : "报名中");
        }
        if ("6".equals(v(p, "publish_type"))) {
            // 球场营业时间：发布时的开始与结束时间
            out.put("yingye_time", v(p, "start_time") + "-" + v(p, "end_time"));
        }
        try {
            if (!v(p, "discount").isEmpty()) {
                out.put("discount_price", fmt(Double.parseDouble(v(p, "money")) * Double.parseDouble(v(p, "discount")) / 10));
            }
        } catch (NumberFormatException e) {
            // 价格或折扣非数字时不给折后价
        }
        return out;
    }

    /** CommentInfo（评论与反馈） */
    private Map<String, Object> commentView(String kind, Map<String, String> c, String viewer) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(c);
        Map<String, String> author = user(v(c, "uid"));
        Map<String, String> reply = find(kind, v(c, "reply_comment_id"));
        String id = v(c, "comment_id");
        out.put("author", v(author, "nickname"));
        out.put("logo", v(author, "logo"));
        out.put("reply_uid", v(reply, "uid"));
        out.put("reply_username", v(user(v(reply, "uid")), "nickname"));
        out.put("reply_content", v(reply, "content"));
        out.put("zan_count", String.valueOf(ops(id, "zan", null)));
        out.put("zan", ops(id, "zan", viewer) > 0 ? "1" : "2");
        out.put("cai_count", String.valueOf(ops(id, "cai", null)));
        out.put("cai", ops(id, "cai", viewer) > 0 ? "1" : "2");
        out.put("favour", ops(id, "favour", viewer) > 0 ? "1" : "2");
        out.put("owner", !viewer.isEmpty() && viewer.equals(v(c, "uid")) ? "owner" : "");
        return out;
    }

    private boolean member(Map<String, String> team, String uid) {
        return members(v(team, "group_id")).contains(uid);
    }

    /** 球队成员：服务器登记的（创建者、队长）及环信群中的（经申请、邀请入群，经环信的服务器接口读取） */
    private List<String> members(String groupId) {
        List<String> uids = new ArrayList<String>();
        for (Map<String, String> m : where("member", m -> v(m, "group_id").equals(groupId))) {
            uids.add(v(m, "uid"));
        }
        for (String uid : com.easemob.chat.EMGroupManager.getInstance().membersOf(groupId)) {
            if (!uids.contains(uid)) {
                uids.add(uid);
            }
        }
        return uids;
    }

    private List<Map<String, String>> teamsOf(String uid) {
        return where("team", g -> !uid.isEmpty() && (uid.equals(v(g, "uid")) || uid.equals(v(g, "uid_duizhang")) || member(g, uid)));
    }

    /** 查看者在球队中的身份：管理员（创建者）、队长、成员、非成员 */
    private String role(Map<String, String> team, String uid) {
        if (uid.isEmpty()) {
            return "非成员";
        }
        return uid.equals(v(team, "uid")) ? "管理员" : uid.equals(v(team, "uid_duizhang")) ? "队长" : member(team, uid) ? "成员" : "非成员";
    }

    /** GroupInfo */
    private Map<String, Object> teamView(Map<String, String> g, String viewer) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(g);
        String id = v(g, "group_id");
        Map<String, String> creator = user(v(g, "uid"));
        out.put("owner_uid", v(g, "uid"));
        out.put("nickname", v(creator, "nickname"));
        out.put("uid_logo", v(creator, "logo"));
        out.put("duizhang_logo", v(user(v(g, "uid_duizhang")), "logo"));
        out.put("province_city", v(g, "province") + v(g, "city"));
        List<String> members = members(id);
        out.put("affiliations_count", String.valueOf(members.size()));
        List<String> logos = new ArrayList<String>();
        for (String m : members) {
            if (logos.size() < 3) {
                logos.add(v(user(m), "logo"));
            }
        }
        out.put("member_three_list", logos);
        List<String> images = new ArrayList<String>();
        for (Map<String, String> p : newestFirst(where("publish", p -> id.equals(v(p, "group_id")) && "2".equals(v(p, "publish_type"))))) {
            for (String image : v(p, "images").split(",")) {
                if (!image.isEmpty() && images.size() < 3) {
                    images.add(image);
                }
            }
        }
        out.put("last_images", images);
        out.put("owner", role(g, viewer));
        return out;
    }

    /** RaceMemberInfo（报名记录） */
    private Map<String, Object> enrolView(Map<String, String> e) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(e);
        Map<String, String> u = user(v(e, "uid"));
        Map<String, String> race = find("publish", v(e, "publish_id"));
        List<Map<String, String>> teams = teamsOf(v(e, "uid"));
        Map<String, String> g = teams.isEmpty() ? null : teams.get(0);
        out.put("user_name", v(u, "nickname"));
        out.put("user_logo", v(u, "logo"));
        out.put("user_signature", v(u, "signature"));
        out.put("group_id", v(g, "group_id"));
        out.put("group_name", v(g, "group_name"));
        out.put("group_logo", v(g, "logo"));
        out.put("group_signature", v(g, "signature"));
        out.put("is_owner", v(race, "uid").equals(v(e, "uid")) ? "1" : "0");
        return out;
    }

    /** RaceMemberInfo：约战的一方（用户及其球队） */
    private Map<String, Object> warSide(Map<String, String> war, String uid, Map<String, String> g, String isOwner) {
        Map<String, String> u = user(uid);
        return obj("publish_id", v(war, "publish_id"), "uid", uid, "user_name", v(u, "nickname"), "user_logo", v(u, "logo"),
                "user_signature", v(u, "signature"), "group_id", v(g, "group_id"), "group_name", v(g, "group_name"),
                "group_logo", v(g, "logo"), "group_signature", v(g, "signature"), "is_owner", isOwner,
                "type", v(war, "type"), "addtime", v(war, "addtime"));
    }

    /** RaceScheduleInfo */
    private Map<String, Object> scheduleView(Map<String, String> s) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(s);
        for (String n : new String[]{"1", "2"}) {
            Map<String, String> g = find("team", v(s, "team_id" + n));
            out.put("team_name" + n, v(g, "group_name"));
            out.put("team_logo" + n, v(g, "logo"));
        }
        out.put("start_time_fromal", v(s, "start_time"));
        out.put("caipan_name", v(user(v(s, "caipan_id")), "nickname"));
        return out;
    }

    /** TeamPointsInfo：按赛事的已出比分赛程统计各队胜负、弃权与积分（胜3分、负1分、弃权0分） */
    private List<Object> points(String raceId) {
        Map<String, Map<String, Object>> byTeam = new LinkedHashMap<String, Map<String, Object>>();
        List<Map<String, String>> schedules = where("schedule", s -> v(s, "publish_id").equals(raceId));
        for (Map<String, String> s : schedules) {
            for (String n : new String[]{"1", "2"}) {
                String teamId = v(s, "team_id" + n);
                if (!teamId.isEmpty() && !byTeam.containsKey(teamId)) {
                    Map<String, String> g = find("team", teamId);
                    byTeam.put(teamId, obj("publish_id", raceId, "group_id", teamId, "group_name", v(g, "group_name"),
                            "group_logo", v(g, "logo"), "group_signature", v(g, "signature"),
                            "is_owner", "0", "win", 0, "defeat", 0, "give_up", 0, "zongfeng", 0, "addtime", v(s, "addtime")));
                }
            }
        }
        for (Map<String, String> s : schedules) {
            String t1 = v(s, "team_id1"), t2 = v(s, "team_id2");
            if (t1.isEmpty() || t2.isEmpty()) {
                continue;
            }
            // give_up: "1" 左边球队弃权, "2" 右边球队弃权, "0"或空 无弃权
            String quit = "1".equals(v(s, "give_up")) ? t1 : "2".equals(v(s, "give_up")) ? t2 : "";
            if (!quit.isEmpty()) {
                count(byTeam.get(quit), "give_up", 0);
                count(byTeam.get(t1.equals(quit) ? t2 : t1), "win", 3);
            } else if (!v(s, "score1").isEmpty() && !v(s, "score2").isEmpty() && num(v(s, "score1")) != num(v(s, "score2"))) {
                boolean first = num(v(s, "score1")) > num(v(s, "score2"));
                count(byTeam.get(first ? t1 : t2), "win", 3);
                count(byTeam.get(first ? t2 : t1), "defeat", 1);
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> row : byTeam.values()) {
            for (String key : new String[]{"win", "defeat", "give_up", "zongfeng"}) {
                row.put(key, String.valueOf(row.get(key)));
            }
            out.add(row);
        }
        out.sort((a, b) -> num((String) ((Map<?, ?>) b).get("zongfeng")) - num((String) ((Map<?, ?>) a).get("zongfeng")));
        return out;
    }

    private static void count(Map<String, Object> row, String key, int score) {
        row.put(key, (Integer) row.get(key) + 1);
        row.put("zongfeng", (Integer) row.get("zongfeng") + score);
    }

    // ---------------------------------------------------------------- protocols

    /** 回答一个协议；未知键返回null，空串表示空响应体 */
    String answer(String key, Req r) {
        Function<Req, Object> handler = mHandlers.get(key);
        if (handler == null) {
            return null;
        }
        Object result = handler.apply(r);
        return result == null ? "" : StubJson.write(result);
    }

    StubProtocols() {
        // ---- 会话
        mHandlers.put("Login", r -> {
            String account = r.p("weixin_or_qq");
            if (account.isEmpty()) {
                return fail("缺少登录账号");
            }
            Map<String, String> u = first("user", x -> account.equals(v(x, "weixin_or_qq")));
            if (u == null) {
                u = insert("user", r, "weixin_or_qq", "login_type", "nickname");
                Upload avatar = r.mFiles.get("userfile");
                if (avatar != null) {
                    String path = saveFile(avatar);
                    u.put("logo", path);
                    u.put("logo_original", path);
                }
            }
            return ok("detail", userView(u, ""));
        });
        mHandlers.put("Logout", r -> ok());
        mHandlers.put("VersionDetail", r -> {
            List<Map<String, String>> versions = where("version", x -> eq(x, "type", r.p("type")));
            return obj("details", versions.isEmpty() ? obj() : versions.get(versions.size() - 1));
        });

        // ---- 用户与联系人
        mHandlers.put("UserDetailModify", r -> {
            Map<String, String> u = user(r.p("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            update(u, r, "username", "nickname", "logo", "logo_original", "bg_image", "bg_image_original", "sex", "address",
                    "phone", "province", "city", "signature", "deviceid", "devicetype", "identify", "interest_hobby",
                    "job_position", "latitude", "longitude", "height", "weight", "bounce_height", "school", "student_or_not",
                    "caipan_or_not", "caipan_type1", "caipan_type2", "caipan_type3", "caipan_type4", "caipan_type5",
                    "caipan_type6", "caipan_images_group", "caipan_images_group_original", "caipan_nianling",
                    "caipan_nianxian", "caipan_status");
            return ok();
        });
        Function<Req, Object> account = r -> {
            Map<String, String> u = user(r.p("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!r.p("new_password").isEmpty() && !v(u, "password").isEmpty() && !v(u, "password").equals(r.p("old_password"))) {
                return fail("原密码错误");
            }
            update(u, r, "weixin", "zhifubao", "address", "new_password>password");
            return ok();
        };
        mHandlers.put("UpdateUserDetail", account);
        mHandlers.put("AccountModify", account);
        mHandlers.put("FindPassword", r -> {
            String phone = r.p("phone"), weixin = r.p("weixin");
            Map<String, String> u = first("user", x -> (!phone.isEmpty() && phone.equals(v(x, "phone")))
                    || (!weixin.isEmpty() && weixin.equals(v(x, "weixin"))));
            if (u == null || r.p("new_password").isEmpty()) {
                return fail("找不到该用户");
            }
            u.put("password", r.p("new_password"));
            return ok();
        });
        mHandlers.put("ContactDetail", r -> {
            Map<String, String> u = user(r.p("check_uid"));
            return u == null ? null : obj("details", userView(u, r.p("uid")));
        });
        Function<Req, Object> contacts = r -> {
            String uid = r.p("uid");
            List<Object> list = map(where("user", u -> v(u, "uid").equals(uid) || friends(v(u, "uid"), uid)), u -> userView(u, uid));
            return obj("count", list.size(), "lists", list);
        };
        mHandlers.put("ContactList", contacts);
        mHandlers.put("ContactListInsert", r -> {
            if (user(r.p("new_uid")) != null && !r.p("uid").equals(r.p("new_uid")) && !friends(r.p("uid"), r.p("new_uid"))) {
                insert("contact", r, "uid", "new_uid");
            }
            return contacts.apply(r);
        });
        mHandlers.put("ContactListNearby", r -> page(r, withJuli(nearestFirst(newestFirst(where("user", u -> !v(u, "uid").equals(r.p("uid"))
                && eq(u, "caipan_or_not", r.p("caipan_or_not")) && region(u, r))), r), r, u -> userView(u, r.p("uid")))));
        mHandlers.put("ContactListSearch", r -> page(r, map(where("user", u -> !r.p("keyword").isEmpty()
                && (has(v(u, "nickname"), r.p("keyword")) || has(v(u, "username"), r.p("keyword"))
                || r.p("keyword").equals(v(u, "uid")) || r.p("keyword").equals(v(u, "phone")))), u -> userView(u, ""))));

        // ---- 文章（相册、约战、赛事、球场、招募、新闻...）
        mHandlers.put("ArticlePublish", r -> {
            if (user(r.p("uid")) == null) {
                return fail("请先登录");
            }
            Map<String, String> p = insert("publish", r, "uid", "group_id", "to_group_id", "saishi_id", "system_id",
                    "publish_type", "subject", "content", "type", "mosi", "images", "images_original", "start_time",
                    "end_time", "stop_time", "join_number", "company_main", "company", "contact_name", "phone", "school",
                    "pid", "province", "city", "area", "address", "latitude", "longitude", "money", "discount",
                    "qiuchang_type", "is_tiaozhan");
            p.put("view_count", "0");
            for (String key : new String[]{"start_time", "end_time", "stop_time"}) {
                // 时间以秒级时间戳发来，存为显示用的"yyyy-MM-dd HH:mm"
                if (v(p, key).matches("\\d{9,}")) {
                    p.put(key, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(v(p, key)) * 1000)));
                }
            }
            if (!r.p("to_group_id").isEmpty()) {
                p.put("tanzhan_uid", v(find("team", r.p("to_group_id")), "uid"));
            }
            if ("3".equals(r.p("publish_type"))) {
                // 约战：地区取自所选球场；球队约战未带group_id时，主队为发布者创建的球队
                Map<String, String> field = find("publish", r.p("pid"));
                if (v(p, "province").isEmpty() && field != null) {
                    p.put("province", v(field, "province"));
                    p.put("city", v(field, "city"));
                }
                Map<String, String> own = first("team", g -> r.p("uid").equals(v(g, "uid")));
                if (v(p, "group_id").isEmpty() && r.p("type").startsWith("球队") && own != null) {
                    p.put("group_id", v(own, "group_id"));
                }
            }
            return ok("publish_id", v(p, "publish_id"));
        });
        mHandlers.put("ArticleDelete", r -> {
            Map<String, String> p = find("publish", r.p("publish_id"));
            if (p == null) {
                return fail("内容不存在");
            }
            t("publish").remove(p);
            t("comment").removeIf(c -> v(c, "publish_id").equals(r.p("publish_id")));
            return ok();
        });
        mHandlers.put("ArticleDetail", r -> {
            Map<String, String> p = find("publish", r.p("publish_id"));
            return p == null ? null : obj("details", publishView(p, r.p("uid")));
        });
        mHandlers.put("AriticleList", r -> page(r, map(newestFirst(where("publish", p -> eq(p, "group_id", r.p("group_id"))
                && eq(p, "saishi_id", r.p("saishi_id")) && eq(p, "publish_type", r.p("publish_type")) && region(p, r)
                && eq(p, "area", r.p("area")) && eq(p, "school", r.p("school"))
                // 球队相册(2)与招募(8)按球队列出，不论查看者
                && (r.p("check_uid").isEmpty() || r.p("publish_type").matches("[28]") || r.p("check_uid").equals(v(p, "uid"))
                || enrolled(p, r.p("check_uid"))))), p -> publishView(p, r.p("uid")))));
        mHandlers.put("ArticleListNearby", r -> {
            List<Map<String, String>> rows = newestFirst(where("publish", p -> eq(p, "group_id", r.p("group_id"))
                    && eq(p, "publish_type", r.p("publish_type")) && region(p, r) && eq(p, "type", r.p("type"))
                    && eq(p, "qiuchang_type", r.p("qiuchang_type")) && v(p, "start_time").startsWith(r.p("start_time"))));
            // 球场(6)由近及远；约战、招募按发布先后
            return page(r, withJuli("6".equals(r.p("publish_type")) ? nearestFirst(rows, r) : rows, r, p -> publishView(p, r.p("uid"))));
        });
        mHandlers.put("FieldHuodongList", r -> page(r, map(newestFirst(where("publish", p -> !r.p("qiuchang_id").isEmpty()
                && r.p("qiuchang_id").equals(v(p, "pid")))), p -> publishView(p, r.p("uid")))));
        mHandlers.put("RaceNewsList", r -> page(r, map(newestFirst(where("publish", p -> !r.p("saishi_id").isEmpty()
                && r.p("saishi_id").equals(v(p, "saishi_id")))), p -> publishView(p, r.p("uid")))));
        mHandlers.put("RaceTeletextList", r -> page(r, map(newestFirst(where("publish", p -> !r.p("saishi_id").isEmpty()
                && r.p("saishi_id").equals(v(p, "saishi_id")) && eq(p, "publish_type", r.p("publish_type")))),
                p -> publishView(p, r.p("uid")))));
        mHandlers.put("RacePointsTeletextList", r -> page(r, map(newestFirst(where("publish", p -> !r.p("saishi_id").isEmpty()
                && r.p("saishi_id").equals(v(p, "saishi_id")))), p -> publishView(p, ""))));
        mHandlers.put("MyWarHistoryList", r -> {
            // 约战（type含"约战"，publish_type 3）：is_owner "100" 创建的, "2" 发来的挑战, 其余 参与的；group_id非空时按球队，否则按用户。
            // 球队赛事（type 限高篮球赛事/大学篮球赛事/同城积分赛）：该队在赛程中或队员报名的赛事
            String uid = r.p("uid"), team = r.p("group_id"), kind = r.p("is_owner"), type = r.p("type");
            boolean war = type.contains("约战") || type.isEmpty();
            String types = war ? "3" : type.contains("限高") ? "4" : type.contains("大学") ? "12" : "9,10,21,22,23";
            return page(r, map(newestFirst(where("publish", p -> {
                if (!eq(p, "publish_type", types)) {
                    return false;
                }
                if (!war) {
                    return !team.isEmpty() && (inSchedule(p, team) || first("enrol", e -> v(e, "publish_id").equals(v(p, "publish_id"))
                            && member(find("team", team), v(e, "uid"))) != null);
                }
                if ("100".equals(kind)) {
                    return team.isEmpty() ? uid.equals(v(p, "uid")) && v(p, "group_id").isEmpty() : team.equals(v(p, "group_id"));
                }
                if ("2".equals(kind)) {
                    return !team.isEmpty() && team.equals(v(p, "to_group_id"));
                }
                return team.isEmpty() ? enrolled(p, uid)
                        : team.equals(v(p, "to_group_id")) && "已接受".equals(v(p, "bisai_status")) || inSchedule(p, team)
                        || first("enrol", e -> v(e, "publish_id").equals(v(p, "publish_id")) && member(find("team", team), v(e, "uid"))) != null;
            })), p -> publishView(p, uid)));
        });
        mHandlers.put("HotNewsList", r -> page(r, map(newestFirst(where("publish", p -> eq(p, "publish_type",
                r.p("publish_type").isEmpty() ? "4,12" : r.p("publish_type")) && region(p, r))), p -> publishView(p, r.p("uid")))));
        mHandlers.put("PointRaceList", r -> page(r, map(newestFirst(where("publish", p -> eq(p, "publish_type",
                r.p("publish_type").isEmpty() ? "21,22,23" : r.p("publish_type")) && region(p, r))), p -> publishView(p, r.p("uid")))));
        mHandlers.put("NewsList", r -> page(r, map(newestFirst(where("publish", p -> eq(p, "publish_type",
                r.p("publish_type").isEmpty() ? "7,11,13" : r.p("publish_type")) && region(p, r) && eq(p, "area", r.p("searchArea"))
                && (has(v(p, "subject"), r.p("keyword")) || has(v(p, "content"), r.p("keyword"))))), p -> publishView(p, r.p("uid")))));
        mHandlers.put("InfomationList", r -> page(r, newestFirst(where("information", x -> eq(x, "type", r.p("type"))))));
        mHandlers.put("RaceScheduleManagement", r -> {
            Map<String, String> p = find("publish", r.p("publish_id"));
            if (p == null) {
                return fail("赛事不存在");
            }
            update(p, r, "images2", "images_original2");
            return ok();
        });
        mHandlers.put("WarOperation", r -> {
            // saishi_status: 1 拒绝对方, 2 取消
            Map<String, String> p = find("publish", r.p("publish_id"));
            if (p == null) {
                return fail("约战不存在");
            }
            p.put("saishi_status", r.p("saishi_status"));
            p.put("bisai_status", "1".equals(r.p("saishi_status")) ? "已拒绝" : "2".equals(r.p("saishi_status")) ? "已取消" : v(p, "bisai_status"));
            return ok();
        });
        mHandlers.put("TiaozhanOperation", r -> {
            // tiaozhan_status: 2 接受, 3 拒绝
            Map<String, String> p = find("publish", r.p("publish_id"));
            if (p == null) {
                return fail("挑战不存在");
            }
            p.put("tiaozhan_status", r.p("tiaozhan_status"));
            p.put("bisai_status", "2".equals(r.p("tiaozhan_status")) ? "已接受" : "3".equals(r.p("tiaozhan_status")) ? "已拒绝" : v(p, "bisai_status"));
            if ("2".equals(r.p("tiaozhan_status"))) {
                warSchedule(p, v(p, "to_group_id"));
            }
            return ok();
        });

        // ---- 赞、踩、收藏、浏览
        mHandlers.put("ArticleOperationUpdate", r -> {
            if (r.p("publish_id").isEmpty() || r.p("uid").isEmpty()) {
                return fail("参数错误");
            }
            for (String op : new String[]{"zan", "cai", "favour"}) {
                String value = r.p(op);
                t("operation").removeIf(o -> !value.isEmpty() && v(o, "publish_id").equals(r.p("publish_id"))
                        && v(o, "uid").equals(r.p("uid")) && v(o, "op").equals(op));
                if ("1".equals(value)) {
                    insert("operation", r, "publish_id", "uid").put("op", op);
                }
            }
            return ok();
        });
        mHandlers.put("ArticleViewCountUpdate", r -> {
            Map<String, String> p = item(r.p("publish_id"));
            if (p == null) {
                return fail("内容不存在");
            }
            p.put("view_count", String.valueOf(num(v(p, "view_count")) + Math.max(num(r.p("view")), 1)));
            return ok("publish_id", r.p("publish_id"));
        });
        mHandlers.put("ArticleOperationCount", r -> {
            Map<String, String> p = item(r.p("publish_id"));
            String id = r.p("publish_id");
            return ok("zan_count", String.valueOf(ops(id, "zan", null)), "cai_count", String.valueOf(ops(id, "cai", null)),
                    "view_count", String.valueOf(num(v(p, "view_count"))),
                    "comment_count", String.valueOf(where("comment", c -> v(c, "publish_id").equals(id)).size()));
        });

        // ---- 评论与反馈
        mHandlers.put("CommentPublish", r -> {
            // 评论对象：文章、资讯或广告
            if (user(r.p("uid")) == null || item(r.p("publish_id")) == null || r.p("content").isEmpty()) {
                return fail(r.p("content").isEmpty() ? "内容不能为空" : "评论对象不存在");
            }
            Map<String, String> c = insert("comment", r, "uid", "publish_id", "reply_comment_id", "content");
            return ok("comment_id", v(c, "comment_id"), "addtime", v(c, "addtime"));
        });
        mHandlers.put("FeedBackPublish", r -> {
            if (user(r.p("uid")) == null || r.p("content").isEmpty()) {
                return fail(r.p("content").isEmpty() ? "内容不能为空" : "请先登录");
            }
            Map<String, String> c = insert("feedback", r, "uid", "reply_comment_id", "content");
            return ok("comment_id", v(c, "comment_id"), "addtime", v(c, "addtime"));
        });
        mHandlers.put("CommentDelete", r -> {
            Map<String, String> c = find("comment", r.p("comment_id"));
            String kind = c != null ? "comment" : "feedback";
            c = c != null ? c : find("feedback", r.p("comment_id"));
            if (c == null) {
                return fail("评论不存在");
            }
            t(kind).remove(c);
            return ok("comment_id", v(c, "comment_id"), "addtime", v(c, "addtime"));
        });
        mHandlers.put("CommentList", r -> page(r, map(newestFirst(where("comment", c -> v(c, "publish_id").equals(r.p("publish_id")))),
                c -> commentView("comment", c, r.p("uid")))));
        mHandlers.put("FeedBackList", r -> {
            String uid = r.p("uid");
            return page(r, map(newestFirst(where("feedback", c -> uid.equals(v(c, "uid"))
                    || uid.equals(v(find("feedback", v(c, "reply_comment_id")), "uid")))), c -> commentView("feedback", c, uid)));
        });

        // ---- 申请
        mHandlers.put("ApplyPublish", r -> {
            if (user(r.p("uid")) == null) {
                return fail("请先登录");
            }
            insert("apply", r, "uid", "publish_type", "name", "sex", "identity", "school", "xueli", "company", "address",
                    "phone", "interesting", "positon_type", "positon", "province", "city", "image1", "image_original1",
                    "image2", "image_original2", "image3", "image_original3");
            return ok();
        });

        // ---- 球队
        mHandlers.put("TeamCreate", r -> {
            if (user(r.p("uid")) == null || r.p("group_name").isEmpty()) {
                return fail(r.p("group_name").isEmpty() ? "球队名称不能为空" : "请先登录");
            }
            Map<String, String> g = insert("team", r, "uid", "uid_duizhang", "group_name", "logo", "logo_original", "bg_image",
                    "bg_image_original", "group_type", "province", "city", "address", "signature", "group_notice", "group_description");
            g.put("level", "1");
            joinTeam(v(g, "group_id"), r.p("uid"));
            joinTeam(v(g, "group_id"), r.p("uid_duizhang"));
            // 球队的环信群由服务器建：群id即group_id，创建者为群主，入队申请送到他那里
            com.easemob.chat.EMGroupManager.getInstance().createGroup(v(g, "group_id"), r.p("group_name"), r.p("uid"), r.p("uid_duizhang"));
            return ok("group_id", v(g, "group_id"));
        });
        mHandlers.put("TeamDetailModify", r -> {
            Map<String, String> g = find("team", r.p("group_id"));
            if (g == null) {
                return fail("球队不存在");
            }
            update(g, r, "uid_duizhang", "group_name", "logo", "logo_original", "bg_image", "bg_image_original", "province",
                    "city", "address", "signature", "school", "group_type", "level", "group_description", "group_notice");
            joinTeam(v(g, "group_id"), r.p("uid_duizhang"));
            return ok();
        });
        mHandlers.put("TeamDetail", r -> {
            Map<String, String> g = find("team", r.p("group_id"));
            return g == null ? null : obj("details", teamView(g, r.p("uid")));
        });
        mHandlers.put("TeamList", r -> page(r, map(teamsOf(r.p("uid")), g -> teamView(g, r.p("uid")))));
        mHandlers.put("TeamCreateList", r -> page(r, map(where("team", g -> !r.p("uid").isEmpty() && r.p("uid").equals(v(g, "uid"))),
                g -> teamView(g, r.p("uid")))));
        mHandlers.put("TeamClubList", r -> page(r, map(newestFirst(where("team", g -> eq(g, "level", r.p("level")) && region(g, r))),
                g -> teamView(g, r.p("uid")))));
        mHandlers.put("GroupListSearch", r -> page(r, map(newestFirst(where("team", g -> eq(g, "group_type", r.p("group_type"))
                && (!g.containsKey("is_gonghui") || eq(g, "is_gonghui", r.p("is_gonghui")))
                && (!g.containsKey("is_recommend") || eq(g, "is_recommend", r.p("is_recommend")))
                && (has(v(g, "group_name"), r.p("keyword")) || r.p("keyword").equals(v(g, "group_id"))))), g -> teamView(g, ""))));
        mHandlers.put("TeamMemberList", r -> {
            Map<String, String> g = find("team", r.p("group_id"));
            List<Object> owner = new ArrayList<Object>();
            if (user(v(g, "uid")) != null) {
                owner.add(userView(user(v(g, "uid")), ""));
            }
            List<Map<String, String>> users = new ArrayList<Map<String, String>>();
            for (String m : members(r.p("group_id"))) {
                if (!m.equals(v(g, "uid")) && user(m) != null) {
                    users.add(user(m));
                }
            }
            Map<String, Object> out = page(r, map(users, u -> userView(u, "")));
            return obj("count", out.get("count"), "cursor", out.get("cursor"), "owner", owner, "member", out.get("lists"));
        });
        mHandlers.put("TeamOne", r -> {
            List<Map<String, String>> teams = teamsOf(r.p("uid"));
            Map<String, String> g = teams.isEmpty() ? null : teams.get(0);
            return ok("group_id", v(g, "group_id"), "group_name", v(g, "group_name"), "level", v(g, "level"));
        });
        mHandlers.put("TeamExist", r -> {
            // exist_three_level: "1" 已在一支三星球队, "2" 没有
            Map<String, String> g = null;
            for (Map<String, String> team : teamsOf(r.p("uid"))) {
                g = g == null || "3".equals(v(team, "level")) ? team : g;
            }
            boolean three = "3".equals(v(g, "level"));
            return ok("group_id", v(g, "group_id"), "exist_three_level", three ? "1" : "2");
        });
        mHandlers.put("SchoolList", r -> page(r, where("school", s -> eq(s, "province", r.p("province")))));

        // ---- 赛事报名、赛程、积分
        mHandlers.put("ArticleInvite", r -> {
            if (user(r.p("uid")) == null || find("publish", r.p("publish_id")) == null) {
                return fail("赛事不存在");
            }
            if (enrolled(find("publish", r.p("publish_id")), r.p("uid"))) {
                return fail("您已报名");
            }
            insert("enrol", r, "uid", "publish_id", "type", "member_id");
            List<Map<String, String>> teams = teamsOf(r.p("uid"));
            if ("球队约战".equals(r.p("type")) && !teams.isEmpty()) {
                warSchedule(find("publish", r.p("publish_id")), v(teams.get(0), "group_id"));
            }
            return ok();
        });
        mHandlers.put("RaceMemberList", r -> {
            List<Object> members = map(where("enrol", e -> v(e, "publish_id").equals(r.p("publish_id"))), this::enrolView);
            Map<String, String> war = find("publish", r.p("publish_id"));
            if (war != null && "3".equals(v(war, "publish_type"))) {
                // 约战：发起方（is_owner "100"，球队约战带主队）在前；挑战时被挑战的球队为对方
                members.add(0, warSide(war, v(war, "uid"), find("team", v(war, "group_id")), "100"));
                Map<String, String> to = find("team", v(war, "to_group_id"));
                if (to != null) {
                    members.add(1, warSide(war, v(to, "uid"), to, "0"));
                }
            }
            return page(r, members);
        });
        mHandlers.put("RaceScheduleCreate", r -> {
            if (find("publish", r.p("publish_id")) == null) {
                return fail("赛事不存在");
            }
            Map<String, String> s = insert("schedule", r, "publish_id", "team_id1", "team_id2", "province", "city", "address",
                    "lan>latitude", "lon>longitude", "start_time");
            s.put("start_time", timeOf(v(s, "start_time")));
            s.put("saishi_status", "未开始");
            return ok("score_id", v(s, "score_id"));
        });
        mHandlers.put("RaceScheduleUpdate", r -> {
            Map<String, String> s = find("schedule", r.p("score_id"));
            if (s == null) {
                return fail("赛程不存在");
            }
            if ("2".equals(r.p("status"))) {
                t("schedule").remove(s);
                return ok();
            }
            update(s, r, "team_id1", "team_id2", "score1", "score2", "province", "city", "address", "lan>latitude",
                    "lon>longitude", "start_time", "give_up", "caipan_id");
            s.put("start_time", timeOf(v(s, "start_time")));
            if (!v(s, "score1").isEmpty() && !v(s, "score2").isEmpty() || !v(s, "give_up").isEmpty() && !"0".equals(v(s, "give_up"))) {
                s.put("saishi_status", "已结束");
            }
            return ok();
        });
        mHandlers.put("RaceScheduleList", r -> page(r, map(where("schedule", s -> v(s, "publish_id").equals(r.p("publish_id"))),
                this::scheduleView)));
        mHandlers.put("TeamPointsList", r -> page(r, points(r.p("publish_id"))));

        // ---- 订单
        mHandlers.put("Order", r -> {
            Map<String, String> p = find("publish", r.p("publish_id"));
            Map<String, String> g = find("team", r.p("group_id"));
            if (user(r.p("uid")) == null || ("qiuchang".equals(r.p("order_for_what")) ? p == null : g == null)) {
                return fail("订单对象不存在");
            }
            if ("upgrade".equals(r.p("order_for_what")) && "3".equals(v(g, "level"))) {
                return fail("球队已是三星球队，无需升级");
            }
            // 球场按折后价或原价；球队升级按预置的price记录（order_for_what, price）
            Map<String, String> rate = first("price", x -> v(x, "order_for_what").equals(r.p("order_for_what")));
            String price = p != null ? (v(p, "discount").isEmpty() ? v(p, "money") : String.valueOf(publishView(p, "").get("discount_price")))
                    : v(rate, "price");
            if (price.isEmpty()) {
                return fail("暂无价格");
            }
            // 球场按小时订，可为0.5的倍数；无效时为1
            String number = r.p("product_number").matches("\\d+(\\.\\d+)?") && Double.parseDouble(r.p("product_number")) > 0
                    ? r.p("product_number") : "1";
            Map<String, String> o = insert("order", r, "uid", "group_id", "order_for_what", "pay_type>order_pay_type", "product_number");
            o.put("product_number", number);
            o.put("product_publish_id", v(p, "publish_id"));
            o.put("product_subject", p != null ? v(p, "subject") : v(g, "group_name"));
            o.put("product_image", v(p, "images").split(",")[0]);
            o.put("product_price", price);
            o.put("total", totalOf(price, Double.parseDouble(number)));
            o.put("order_use_status", "0");
            o.put("order_pay_status", "0");
            Map<String, String> u = user(r.p("uid"));
            o.put("user_name", v(u, "nickname"));
            o.put("user_logo", v(u, "logo"));
            o.put("user_signature", v(u, "signature"));
            String what = "qiuchang".equals(r.p("order_for_what")) ? "订场：" + v(o, "product_subject") + " " + number + "小时"
                    : "球队升级：" + v(o, "product_subject");
            return ok("order_id", v(o, "order_id"), "order_price", v(o, "total"), "reason", what + "，金额" + v(o, "total") + "元");
        });
        // 支付服务的到账通知（StubPayment答已支付时发来）：订单号与金额相符则记为已支付（order_pay_status "1"），球队升级单随即升级
        mHandlers.put("OrderNotify", r -> {
            Map<String, String> o = find("order", r.p("out_trade_no"));
            if (o == null || !v(o, "total").equals(r.p("total_fee"))) {
                return fail("订单不符");
            }
            Map<String, String> g = find("team", v(o, "group_id"));
            if ("upgrade".equals(v(o, "order_for_what")) && g != null) {
                // 球队升级到账即升一级（最高三星）
                g.put("level", String.valueOf(Math.min(Math.max(num(v(g, "level")), 1) + 1, 3)));
            }
            o.put("order_pay_status", "1");
            return ok();
        });
        mHandlers.put("OrderUse", r -> {
            Map<String, String> o = find("order", r.p("order_id"));
            if (o == null || !v(o, "uid").equals(r.p("uid"))) {
                return fail("订单不存在");
            }
            // order_use_status: "0" 未使用, "2" 已使用（MyOrderListAdapter按"2"显示已使用）
            if ("2".equals(v(o, "order_use_status"))) {
                return fail("订单已使用");
            }
            if (!"1".equals(v(o, "order_pay_status"))) {
                return fail("订单未支付");
            }
            o.put("order_use_status", "2");
            o.put("deal_time", now());
            return ok();
        });
        mHandlers.put("OrderList", r -> page(r, newestFirst(where("order", o -> v(o, "uid").equals(r.p("uid")) && "qiuchang".equals(v(o, "order_for_what"))))));

        // ---- 广告
        mHandlers.put("AdvertisementList", r -> {
            // 预置的ad记录：ad_type，name，image，content；duo为"1"的进多图轮播，其余为单图
            List<Map<String, String>> ads = where("ad", a -> eq(a, "ad_type", r.p("ad_type")));
            List<Object> duo = new ArrayList<Object>(where("ad", a -> ads.contains(a) && "1".equals(v(a, "duo"))));
            List<Object> dan = new ArrayList<Object>(where("ad", a -> ads.contains(a) && !"1".equals(v(a, "duo"))));
            return obj("result", "success", "count_duo", duo.size(), "images_duo", duo, "images_dan", dan);
        });

        // ---- 上传
        Function<Req, Object> upload = r -> {
            Upload file = r.mFiles.get("userfile");
            if (file == null) {
                return fail("没有文件");
            }
            String path = saveFile(file);
            if ("ImageAvatorUpdate".equals(r.p("__key"))) {
                applyImage(r, path);
            }
            return ok("path", path, "original_path", path);
        };
        mHandlers.put("ImageUpload", upload);
        mHandlers.put("ImageAvatorUpdate", r -> {
            r.mParams.put("__key", "ImageAvatorUpdate");
            return upload.apply(r);
        });
        mHandlers.put("ImageMultiUpload", r -> {
            List<String> paths = new ArrayList<String>();
            for (int i = 1; i <= 9; i++) {
                Upload file = r.mFiles.get("userfile" + i);
                if (file != null) {
                    paths.add(saveFile(file));
                }
            }
            if (paths.isEmpty()) {
                return fail("没有文件");
            }
            return ok("thumb_path", String.join(",", paths), "original_path", String.join(",", paths));
        });
    }

    /** ImageAvatorUpdate：type为avatar改头像/队徽，background改背景；有group_id时改球队，否则改用户 */
    private void applyImage(Req r, String path) {
        Map<String, String> row = r.p("group_id").isEmpty() ? user(r.p("uid")) : find("team", r.p("group_id"));
        if (row != null) {
            String field = "background".equals(r.p("type")) ? "bg_image" : "logo";
            row.put(field, path);
            row.put(field + "_original", path);
        }
    }

    private void joinTeam(String groupId, String uid) {
        if (!uid.isEmpty() && first("member", m -> v(m, "group_id").equals(groupId) && v(m, "uid").equals(uid)) == null) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("group_id", groupId);
            m.put("uid", uid);
            add("member", m);
        }
    }

    /** 球队约战有了对手后的赛程（主队对对手），结果录入于此 */
    private void warSchedule(Map<String, String> p, String team2) {
        String id = v(p, "publish_id");
        if (!v(p, "group_id").isEmpty() && !team2.isEmpty() && first("schedule", s -> v(s, "publish_id").equals(id)) == null) {
            Map<String, String> s = new LinkedHashMap<String, String>();
            s.put("publish_id", id);
            s.put("team_id1", v(p, "group_id"));
            s.put("team_id2", team2);
            for (String key : new String[]{"province", "city", "address", "latitude", "longitude", "start_time"}) {
                s.put(key, v(p, key));
            }
            s.put("saishi_status", "未开始");
            add("schedule", s);
        }
    }

    private boolean inSchedule(Map<String, String> p, String team) {
        return first("schedule", s -> v(s, "publish_id").equals(v(p, "publish_id"))
                && (team.equals(v(s, "team_id1")) || team.equals(v(s, "team_id2")))) != null;
    }

    private boolean enrolled(Map<String, String> p, String uid) {
        return !uid.isEmpty() && first("enrol", e -> v(e, "publish_id").equals(v(p, "publish_id")) && uid.equals(v(e, "uid"))) != null;
    }

    private static String totalOf(String price, double number) {
        try {
            return fmt(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * number);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private static String fmt(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }
}
