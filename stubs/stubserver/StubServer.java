/*
 * Stand-in for the app's REST server: a small HTTP server on 127.0.0.1 (port given as a setting)
 * that answers the endpoints of ZhiXunApiService with the HttpResult envelope
 * {"code":200,"msg":"成功","data":...}. Its data live in memory, seeded from seed.json beside it.
 * SMS codes it "sends" are printed to System.out (stand-in for the SMS gateway) and readable
 * through lastSmsCode for tests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.Db.l;
import static stubserver.Db.o;
import static stubserver.Db.s;
import static stubserver.Db.sn;

public class StubServer {

    private static final String R = "/zhixun-app/rest/";
    private static final String[] AUTH_STATES = {"未申请", "待审核", "认证失败", "已认证"};

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final Db db = new Db();
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();

    /** A failed request: answered as {"code":code,"msg":msg,"data":null}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply outside the envelope (uploaded pictures, article pages). */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private interface H {
        Object run(Req r) throws Exception;
    }

    private static class Route {
        String verb, method;
        String[] segs;
        H h;
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        routesNews();
        routesQa();
        routesPlatforms();
        routesMember();
        routesAuthor();
        routesWallet();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last SMS code "sent" to the phone, or null. */
    public String lastSmsCode(String phone) {
        return sms.get(phone);
    }

    /** Back office: publishes the app version that the update check reports. */
    public void publishVersion(String version, int isNeeded, String notice) {
        db.update.addProperty("version", version);
        db.update.addProperty("isNeeded", isNeeded);
        db.update.addProperty("notice", notice);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer server = new StubServer(port);
        server.start();
        System.out.println("[stub] app server on http://127.0.0.1:" + server.getPort() + "/");
    }

    // ------------------------------------------------------------------ plumbing

    private void on(String verb, String path, H h) {
        Route rt = new Route();
        rt.verb = verb;
        int q = path.indexOf("?method=");
        if (q >= 0) {
            rt.method = path.substring(q + 8);
            path = path.substring(0, q);
        }
        rt.segs = path.split("/", -1);
        rt.h = h;
        routes.add(rt);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String[] segs = ex.getRequestURI().getRawPath().split("/", -1);
        Object out;
        int status = 200;
        try {
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawQuery(), raw);
            Route found = null;
            for (Route rt : routes) {
                if (!rt.verb.equals(req.method) || rt.segs.length != segs.length
                        || (rt.method != null && !rt.method.equals(req.q("method")))) continue;
                req.params.clear();
                boolean ok = true;
                for (int i = 0; i < segs.length && ok; i++) {
                    if (rt.segs[i].equals("*")) req.params.add(Req.dec(segs[i]));
                    else ok = rt.segs[i].equals(segs[i]);
                }
                if (ok) {
                    found = rt;
                    break;
                }
            }
            if (found == null) throw new Fail(404, "接口不存在");
            synchronized (db) {
                out = found.h.run(req);
            }
            if (!(out instanceof Raw)) out = envelope(200, "成功", out);
        } catch (Fail f) {
            status = f.code == 404 ? 404 : 200;
            out = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, "服务器异常", null);
        }
        Raw r = out instanceof Raw ? (Raw) out : new Raw(((String) out).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.bytes.length == 0 ? 404 : status, r.bytes.length == 0 ? -1 : r.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.bytes);
        }
    }

    private String envelope(int code, String msg, Object data) {
        JsonObject o = o("code", code, "msg", msg, "data", data);
        return gson.toJson(o);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private String base() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Seed paths are relative to the server root; stored urls are already absolute. */
    private String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base() + path;
    }

    private static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    private static String require(String v, String msg) {
        if (v.trim().isEmpty()) throw fail(msg);
        return v;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ members and messages

    private JsonObject mem(String id) {
        return id.isEmpty() ? null : db.one("members", "memberId", id);
    }

    /** The acting member; a request without a known member id is refused. */
    private JsonObject need(String id) {
        JsonObject m = mem(id);
        if (m == null) throw new Fail(401, "请先登录");
        return m;
    }

    private String nick(JsonObject m) {
        return m == null ? "已注销用户" : sn(m, "nickName");
    }

    private String head(JsonObject m) {
        return m == null ? null : url(sn(m, "headImg"));
    }

    private static int mtype(JsonObject m) {
        return m != null && l(m, "mediaId") > 0 ? 1 : 0;
    }

    /** 0 when a does not follow b, 1 when a follows b, 2 when both follow each other. */
    private int followStatus(String a, String b) {
        if (db.one("follows", "fromMemberId", a, "toMemberId", b) == null) return 0;
        return db.one("follows", "fromMemberId", b, "toMemberId", a) == null ? 1 : 2;
    }

    /** Records a message for member "to" (not for one's own action). */
    private void msg(String to, String kind, String from, String ref, int sub) {
        if (to.isEmpty() || to.equals(from)) return;
        db.t("msgs").add(o("to", to, "kind", kind, "from", from, "ref", ref, "sub", sub, "read", false, "createDate", now()));
    }

    private List<JsonObject> msgs(String to, String kind) {
        return Db.newest(db.all("msgs", "to", to, "kind", kind), "createDate");
    }

    private int unread(String to, String... kinds) {
        int n = 0;
        for (String k : kinds) n += db.count("msgs", "to", to, "kind", k, "read", "false");
        return n;
    }

    private void clear(String to, String... kinds) {
        for (String k : kinds) for (JsonObject m : db.all("msgs", "to", to, "kind", k)) m.addProperty("read", true);
    }

    /** Toggles a record in the table; true when it now exists. */
    private boolean toggle(String table, JsonObject rec, String... key) {
        if (db.one(table, key) != null) {
            db.remove(table, key);
            return false;
        }
        rec.addProperty("createDate", now());
        db.t(table).add(rec);
        return true;
    }

    private void sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        System.out.println("[SMS] " + phone + " code: " + code);
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) throw fail("验证码错误");
    }

    // ------------------------------------------------------------------ news and comments

    private JsonObject article(JsonObject a, String cur) {
        String id = s(a, "id");
        JsonObject author = mem(s(a, "mediaMemberId"));
        JsonObject col = db.one("collections", "memberId", cur, "articleId", id);
        return o("id", id, "articleTitle", sn(a, "articleTitle"), "articleDescribe", sn(a, "articleDescribe"),
                "articleClassify", sn(a, "articleClassify"), "labelName", sn(a, "labelName"), "articleOrigin", sn(a, "articleOrigin"),
                "articleListImg", url(sn(a, "articleListImg")), "linkUrl", base() + "zhixun-app/article/" + id + ".html",
                "commentCount", db.count("comments", "articleId", id), "watchRecordCount", l(a, "watchRecordCount"),
                "isCollection", col == null ? 0 : 1, "collectionTime", l(col, "createDate"), "punishTime", l(a, "createDate"),
                "mediaMemberId", author == null ? null : s(author, "memberId"),
                "mediaName", author == null ? null : sn(author, "mediaName"), "mediaHeadImg", head(author),
                "isAttention", author == null ? 0 : Math.min(1, followStatus(cur, s(author, "memberId"))));
    }

    private List<JsonObject> published() {
        return Db.newest(db.all("articles", "status", "1"), "createDate");
    }

    private List<JsonObject> articles(Req r, List<JsonObject> list, String cur) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : r.page(list)) out.add(article(a, cur));
        return out;
    }

    private List<JsonObject> search(List<JsonObject> list, String kw, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list)
            for (String f : fields)
                if (!kw.isEmpty() && s(x, f).toLowerCase().contains(kw.toLowerCase())) {
                    out.add(x);
                    break;
                }
        return out;
    }

    private JsonObject revert(JsonObject rv) {
        JsonObject m = mem(s(rv, "memberId")), p = mem(s(rv, "pointMemberId"));
        return o("revertId", l(rv, "revertId"), "commentId", l(rv, "commentId"), "memberId", s(rv, "memberId"),
                "nickName", nick(m), "headImg", head(m), "memberType", mtype(m), "pointMemberId", sn(rv, "pointMemberId"),
                "pointNickName", p == null ? null : nick(p), "revertContent", s(rv, "revertContent"),
                "createDate", l(rv, "createDate"), "creatDate", l(rv, "createDate"));
    }

    private JsonObject comment(JsonObject c, String cur) {
        String id = s(c, "commentId");
        JsonObject m = mem(s(c, "memberId"));
        JsonArray reverts = new JsonArray();
        for (JsonObject rv : Db.newest(db.all("reverts", "commentId", id), "createDate")) reverts.add(revert(rv));
        return o("commentId", l(c, "commentId"), "articleId", s(c, "articleId"),
                "articleTitle", sn(db.one("articles", "id", s(c, "articleId")), "articleTitle"),
                "memberId", s(c, "memberId"), "nickName", nick(m), "headImg", head(m), "memberType", mtype(m),
                "commentContent", s(c, "commentContent"), "createDate", l(c, "createDate"), "creatDate", l(c, "createDate"),
                "thumbsUpNumber", db.count("praises", "type", "0", "targetId", id),
                "isThumbsUp", db.one("praises", "type", "0", "targetId", id, "fromMemberId", cur) == null ? 0 : 1,
                "revertVos", reverts);
    }

    private List<JsonObject> comments(Req r, List<JsonObject> list, String cur) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.page(list)) out.add(comment(c, cur));
        return out;
    }

    private void deleteComment(String id) {
        for (JsonObject rv : db.all("reverts", "commentId", id)) db.remove("msgs", "kind", "revert", "ref", s(rv, "revertId"));
        db.remove("reverts", "commentId", id);
        db.remove("praises", "type", "0", "targetId", id);
        db.remove("msgs", "kind", "praise", "ref", id);
        db.remove("comments", "commentId", id);
    }

    private void routesNews() {
        on("GET", R + "api/home/loading", r -> db.update);
        on("GET", R + "basiccolumn/columnlist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.t("columns")) out.add(Db.pick(c, "columnId", "columnTitle", "columnType"));
            return out;
        });
        on("GET", R + "consultion/banner?method=banner", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : db.all("banners", "columnId", r.q("columnId"))) {
                JsonObject v = Db.pick(b, "bannerId", "bannerName", "type", "imageAddress", "bannerLinked");
                v.addProperty("imageAddress", url(sn(b, "imageAddress")));
                v.addProperty("bannerLinked", url(sn(b, "bannerLinked")));
                out.add(v);
            }
            return out;
        });
        on("GET", R + "consultion/article?method=article", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : published())
                if (r.q("columnId").isEmpty() || s(a, "columnId").equals(r.q("columnId"))) list.add(a);
            return articles(r, list, r.q("memberId"));
        });
        on("GET", R + "consultion/article?method=detail", r -> {
            JsonObject a = db.one("articles", "id", r.q("articleId"));
            if (a == null) throw fail("文章不存在");
            a.addProperty("watchRecordCount", l(a, "watchRecordCount") + 1);
            return article(a, r.q("memberId"));
        });
        // the editors' back office (not called by the app): publishes an article in a column
        on("POST", R + "admin/article", r -> {
            if (db.one("columns", "columnId", r.b("columnId")) == null) throw fail("栏目不存在");
            JsonObject a = o("id", String.valueOf(db.nid()), "columnId", r.b("columnId"), "status", 1,
                    "articleTitle", require(r.b("articleTitle"), "请输入标题"), "articleDescribe", r.b("articleDescribe"),
                    "labelName", r.b("labelName"), "articleOrigin", "知讯", "content", r.b("content"),
                    "watchRecordCount", 0, "shareCount", 0, "createDate", now());
            db.t("articles").add(a);
            return s(a, "id");
        });
        on("GET", R + "consultion/allwatch", r -> {
            List<JsonObject> list = published(), out = new ArrayList<>();
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(l(b, "watchRecordCount"), l(a, "watchRecordCount"));
                }
            });
            for (JsonObject a : list.subList(0, Math.min(5, list.size())))
                out.add(o("articleId", s(a, "id"), "articleTitle", s(a, "articleTitle"), "labelName", sn(a, "labelName")));
            return out;
        });
        on("POST", R + "consultion/search?method=search", r -> articles(r,
                search(published(), r.b("content"), "articleTitle", "articleDescribe", "labelName"), r.b("memberId")));
        on("GET", R + "consultion/articlebymedia?method=articlebymedia", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : published()) if (s(a, "mediaMemberId").equals(r.q("toMemberId"))) list.add(a);
            return articles(r, list, "");
        });
        on("POST", R + "platform/articlechoose", r -> {
            List<JsonObject> list = search(published(), r.b("platformName"), "articleTitle", "articleDescribe", "content");
            // Three of them, with the count of all in the envelope ("total"): the screen offers more from 4 on.
            JsonObject reply = o("code", 200, "msg", "成功", "data", articles(r, list.subList(0, Math.min(3, list.size())), ""), "total", list.size());
            return new Raw(gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        });
        on("GET", R + "api/consultion/mycollection/*", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : Db.newest(db.all("collections", "memberId", r.p(0)), "createDate")) {
                JsonObject a = db.one("articles", "id", s(c, "articleId"));
                if (a != null) list.add(a);
            }
            return articles(r, list, r.p(0));
        });
        on("POST", R + "api/collection/clickcollection", r -> {
            need(r.b("memberId"));
            if (db.one("articles", "id", r.b("articleId")) == null) throw fail("文章不存在");
            // The app reads the state before the click: 0 = it was not collected (now it is).
            return toggle("collections", o("memberId", r.b("memberId"), "articleId", r.b("articleId")),
                    "memberId", r.b("memberId"), "articleId", r.b("articleId")) ? 0 : 1;
        });
        on("GET", R + "comment/appcomment?method=appcomment", r -> {
            List<JsonObject> list = Db.newest(db.all("comments", "articleId", r.q("articleId")), "createDate");
            if (r.q("orderBy").equals("1")) Collections.reverse(list);
            if (r.q("orderBy").equals("2")) {
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return db.count("praises", "type", "0", "targetId", s(b, "commentId"))
                                - db.count("praises", "type", "0", "targetId", s(a, "commentId"));
                    }
                });
            }
            return comments(r, list, r.q("memberId"));
        });
        on("GET", R + "comment/personalcomment?method=personalcomment", r -> comments(r,
                Db.newest(db.all("comments", "memberId", r.q("tomemberId")), "createDate"), r.q("currentmemberId")));
        on("POST", R + "api/comment/savecomment", r -> {
            need(r.b("memberId"));
            if (db.one("articles", "id", r.b("articleId")) == null) throw fail("文章不存在");
            JsonObject c = o("commentId", db.nid(), "articleId", r.b("articleId"), "memberId", r.b("memberId"),
                    "commentContent", require(r.b("commentContent"), "请输入评论内容"), "createDate", now());
            db.t("comments").add(c);
            return comment(c, r.b("memberId"));
        });
        on("POST", R + "api/comment/saverevert", r -> {
            need(r.b("memberId"));
            JsonObject c = db.one("comments", "commentId", r.b("commentId"));
            if (c == null) throw fail("评论不存在");
            String point = r.b("pointMemberId").isEmpty() ? s(c, "memberId") : r.b("pointMemberId");
            JsonObject rv = o("revertId", db.nid(), "commentId", l(c, "commentId"), "memberId", r.b("memberId"),
                    "pointMemberId", point, "revertContent", require(r.b("revertContent"), "请输入回复内容"), "createDate", now());
            db.t("reverts").add(rv);
            msg(point, "revert", r.b("memberId"), s(rv, "revertId"), 0);
            return revert(rv);
        });
        on("POST", R + "api/comment/delete", r -> {
            if (db.one("comments", "commentId", r.b("commentId")) == null) throw fail("评论不存在");
            deleteComment(r.b("commentId"));
            return "删除成功";
        });
        on("POST", R + "api/revert/delete", r -> {
            if (db.one("reverts", "revertId", r.b("revertId")) == null) throw fail("回复不存在");
            db.remove("reverts", "revertId", r.b("revertId"));
            db.remove("msgs", "kind", "revert", "ref", r.b("revertId"));
            return "删除成功";
        });
        on("POST", R + "api/consultion/praise", r -> {
            String from = s(need(r.b("fromMemberId")), "memberId"), target = r.b("targetId");
            JsonObject c = db.one("comments", "commentId", target);
            if (c == null) throw fail("评论不存在");
            boolean on = toggle("praises", o("fromMemberId", from, "targetId", target, "type", "0"),
                    "fromMemberId", from, "targetId", target, "type", "0");
            if (on) msg(s(c, "memberId"), "praise", from, target, 0);
            else db.remove("msgs", "kind", "praise", "from", from, "ref", target);
            return on ? "点赞成功" : "已取消点赞";
        });
        on("POST", R + "api/comment/savereport", r -> report(r));
        on("POST", R + "comment/saveshare", r -> {
            JsonObject a = db.one("articles", "id", r.b("articleId"));
            if (a == null) throw fail("文章不存在");
            a.addProperty("shareCount", l(a, "shareCount") + 1);
            db.t("shares").add(r.body);
            return "分享成功";
        });
        on("POST", R + "memberattention/savemediashare", r -> {
            db.t("shares").add(r.body);
            return "分享成功";
        });
        // news messages: praises of my comments, replies to me, new fans
        on("GET", R + "api/comment/unreadrevertcount/*", r -> unread(r.p(0), "revert"));
        on("GET", R + "api/comment/unreadpraisecount/*", r -> unread(r.p(0), "praise"));
        on("GET", R + "api/memberattention/unreadattentioncount/*", r -> unread(r.p(0), "follow"));
        on("GET", R + "api/collection/msg/praise/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(msgs(r.p(0), "praise"))) {
                JsonObject c = db.one("comments", "commentId", s(m, "ref"));
                out.add(o("fromNickName", nick(mem(s(m, "from"))), "toNickName", nick(mem(r.p(0))),
                        "commentContent", s(c, "commentContent"), "praiseDate", l(m, "createDate"), "commentDate", l(c, "createDate")));
            }
            return out;
        });
        on("GET", R + "api/comment/revertNews/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(msgs(r.p(0), "revert"))) {
                JsonObject v = revert(db.one("reverts", "revertId", s(m, "ref")));
                JsonObject c = db.one("comments", "commentId", s(v, "commentId"));
                v.add("commentVo", o("commentId", l(c, "commentId"), "nickName", nick(mem(s(c, "memberId"))),
                        "commentContent", s(c, "commentContent"), "createDate", l(c, "createDate"), "creatDate", l(c, "createDate")));
                out.add(v);
            }
            return out;
        });
        on("GET", R + "api/memberattention/memberattentionnews/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(msgs(r.p(0), "follow"))) {
                JsonObject f = mem(s(m, "from"));
                out.add(o("toMemberId", r.p(0), "fromMemberId", s(m, "from"), "fromNickName", nick(f), "fromHeadImg", head(f),
                        "fromMemberType", mtype(f), "createDate", l(m, "createDate"), "attentionStatus", followStatus(r.p(0), s(m, "from"))));
            }
            return out;
        });
        on("POST", R + "api/collection/msg/*/*", r -> {
            switch (r.p(1)) { // msgType: the message screen's type codes
                case "0":
                    clear(r.p(0), "revert");
                    break;
                case "1":
                    clear(r.p(0), "praise");
                    break;
                case "8":
                    clear(r.p(0), "follow");
                    break;
                default:
                    clear(r.p(0), "praise", "revert", "follow");
            }
            return "清除成功";
        });
        // uploaded pictures, seed pictures and article pages
        on("POST", "/zhixun-app/springUpload", r -> upload(r));
        on("GET", "/zhixun-app/uploadfile/*", r -> picture(r.p(0)));
        on("GET", "/zhixun-app/article/*", r -> {
            JsonObject a = db.one("articles", "id", r.p(0).replace(".html", ""));
            if (a == null) return new Raw(new byte[0], "text/html");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(a, "articleTitle") + "</title></head><body><h2>"
                    + s(a, "articleTitle") + "</h2>" + s(a, "content") + (s(a, "labelName").isEmpty() ? "" // the keyword searches through the page's JS bridge
                    : "<p>关键词：<a href=\"javascript:android.highSearch('" + s(a, "labelName") + "')\">" + s(a, "labelName") + "</a></p>")
                    + "</body></html>";
            return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
        });
    }

    private Object report(Req r) {
        need(r.b("memberId"));
        require(r.b("reportContent"), "请输入举报内容");
        JsonObject rep = r.body;
        rep.addProperty("createDate", now());
        db.t("reports").add(rep);
        return "举报成功";
    }

    /** Stores each uploaded file of a multipart body and returns the urls it is served at. */
    private Object upload(Req r) {
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        int eol = all.indexOf("\r\n");
        if (eol < 0) throw fail("未收到图片");
        List<String> urls = new ArrayList<>();
        Pattern fn = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : all.split(Pattern.quote(all.substring(0, eol)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher m = fn.matcher(part.substring(0, head));
            if (!m.find()) continue;
            String name = m.group(1), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String key = "u" + db.nid() + ext.toLowerCase();
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            files.put(key, part.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            urls.add(base() + "zhixun-app/uploadfile/" + key);
        }
        if (urls.isEmpty()) throw fail("未收到图片");
        return urls;
    }

    /** An uploaded file, or for the seed's "seed-*" names a plain coloured square. */
    private Raw picture(String name) throws IOException {
        byte[] b = files.get(name);
        if (b == null && name.startsWith("seed-")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            files.put(name, b = bos.toByteArray());
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return new Raw(b == null ? new byte[0] : b, "image/" + (ext.equals("jpg") ? "jpeg" : ext));
    }

    // ------------------------------------------------------------------ questions and answers

    private int praises(String type, String target) {
        return db.count("praises", "type", type, "targetId", target);
    }

    private int praised(String type, String target, String cur) {
        return db.one("praises", "type", type, "targetId", target, "fromMemberId", cur) == null ? 0 : 1;
    }

    private JsonObject question(JsonObject q) {
        String id = s(q, "questionId");
        JsonObject m = mem(s(q, "memberId"));
        List<String> heads = new ArrayList<>(), who = new ArrayList<>();
        List<JsonObject> answers = db.all("answers", "questionId", id);
        for (JsonObject a : answers)
            if (!who.contains(s(a, "memberId"))) {
                who.add(s(a, "memberId"));
                if (heads.size() < 5) heads.add(head(mem(s(a, "memberId"))));
            }
        return o("questionId", l(q, "questionId"), "memberId", s(q, "memberId"), "nickName", nick(m), "headImg", head(m),
                "questionTitle", s(q, "questionTitle"), "questionContent", s(q, "questionContent"), "createDate", l(q, "createDate"),
                "readNumber", l(q, "readNumber"), "answerNumber", answers.size(), "memberCount", who.size(), "headImgs", heads);
    }

    private List<JsonObject> questions(Req r, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : r.page(list)) out.add(question(q));
        return out;
    }

    private JsonObject answer(JsonObject a, String cur) {
        String id = s(a, "answerId");
        JsonObject m = mem(s(a, "memberId"));
        return o("answerId", l(a, "answerId"), "questionId", l(a, "questionId"), "memberId", s(a, "memberId"),
                "nickName", nick(m), "headImg", head(m), "answerContent", s(a, "answerContent"),
                "creatDate", l(a, "createDate"), "createDate", l(a, "createDate"),
                "qaCommentNumber", db.count("qaComments", "answerId", id), "praiseNumber", praises("1", id), "isPraise", praised("1", id, cur));
    }

    /** An answer with its question, as the "my answers" and answer-message lists show it. */
    private JsonObject myAnswer(JsonObject a, String cur, int type) {
        JsonObject v = answer(a, cur), q = db.one("questions", "questionId", s(a, "questionId"));
        v.addProperty("answerType", type);
        v.add("questionVo", o("questionId", l(q, "questionId"), "nickName", nick(mem(s(q, "memberId"))),
                "questionTitle", s(q, "questionTitle"), "createDate", l(q, "createDate")));
        return v;
    }

    private JsonObject qaComment(JsonObject c, String cur) {
        String id = s(c, "qaCommentId");
        JsonObject m = mem(s(c, "memberId"));
        return o("qaCommentId", l(c, "qaCommentId"), "answerId", l(c, "answerId"), "memberId", s(c, "memberId"),
                "nickName", nick(m), "headImg", head(m), "qaCommentContent", s(c, "qaCommentContent"),
                "creatDate", l(c, "createDate"), "createDate", l(c, "createDate"),
                "praiseNumber", praises("2", id), "isPraise", praised("2", id, cur));
    }

    private void deleteQaComment(String id) {
        db.remove("praises", "type", "2", "targetId", id);
        db.remove("msgs", "kind", "qa2", "ref", id);
        db.remove("msgs", "kind", "qa4", "ref", "2:" + id);
        db.remove("qaComments", "qaCommentId", id);
    }

    private void deleteAnswer(String id) {
        for (JsonObject c : db.all("qaComments", "answerId", id)) deleteQaComment(s(c, "qaCommentId"));
        db.remove("praises", "type", "1", "targetId", id);
        db.remove("msgs", "kind", "qa1", "ref", id);
        db.remove("msgs", "kind", "qa4", "ref", "1:" + id);
        db.remove("answers", "answerId", id);
    }

    private JsonObject question(String id) {
        JsonObject q = db.one("questions", "questionId", id);
        if (q == null) throw fail("问题不存在");
        return q;
    }

    private JsonObject answer(String id) {
        JsonObject a = db.one("answers", "answerId", id);
        if (a == null) throw fail("回答不存在");
        return a;
    }

    private void routesQa() {
        on("GET", R + "qa/questionlist?method=questionlist", r -> questions(r, Db.newest(db.all("questions"), "createDate")));
        on("GET", R + "platform/questionlistbykeyword", r -> questions(r,
                search(Db.newest(db.all("questions"), "createDate"), r.q("keyword"), "questionTitle", "questionContent")));
        on("GET", R + "qa/personalquestion?method=personalquestion", r -> questions(r,
                Db.newest(db.all("questions", "memberId", r.q("toMemberId")), "createDate")));
        on("GET", R + "qa/personalattention?method=personalattention", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : Db.newest(db.all("qaFollows", "memberId", r.q("toMemberId")), "createDate")) {
                JsonObject q = db.one("questions", "questionId", s(f, "questionId"));
                if (q != null) list.add(q);
            }
            return questions(r, list);
        });
        on("GET", R + "qa/personalanswer?method=personalanswer", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.page(Db.newest(db.all("answers", "memberId", r.q("toMemberId")), "createDate")))
                out.add(myAnswer(a, r.q("currentMemberId"), 1));
            return out;
        });
        on("GET", R + "qa/myqacount/*", r -> o("myQuestionNumber", db.count("questions", "memberId", r.p(0)),
                "myAnswerNumber", db.count("answers", "memberId", r.p(0)), "myAttentionNumber", db.count("qaFollows", "memberId", r.p(0))));
        on("GET", R + "qa/questiondetail?method=questiondetail", r -> {
            JsonObject q = question(r.q("questionId"));
            q.addProperty("readNumber", l(q, "readNumber") + 1);
            JsonObject v = question(q);
            v.addProperty("isAttention", db.one("qaFollows", "memberId", r.q("currentMemberId"), "questionId", s(q, "questionId")) == null ? 0 : 1);
            return v;
        });
        on("GET", R + "qa/answerlist?method=answerlist", r -> {
            List<JsonObject> list = Db.newest(db.all("answers", "questionId", r.q("questionId")), "createDate");
            if (!r.q("orderBy").equals("2")) {
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return praises("1", s(b, "answerId")) - praises("1", s(a, "answerId"));
                    }
                });
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.page(list)) out.add(answer(a, r.q("currentMemberId")));
            return out;
        });
        on("GET", R + "qa/answerdetail?method=answerdetail", r -> {
            JsonObject a = answer(r.q("answerId")), q = db.one("questions", "questionId", s(a, "questionId"));
            JsonObject v = answer(a, r.q("currentMemberId"));
            v.addProperty("questionTitle", s(q, "questionTitle"));
            v.addProperty("questionContent", s(q, "questionContent"));
            return v;
        });
        on("GET", R + "qa/qacommentlist?method=qacommentlist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.page(Db.newest(db.all("qaComments", "answerId", r.q("answerId")), "createDate")))
                out.add(qaComment(c, r.q("currentMemberId")));
            return out;
        });
        on("POST", R + "api/qa/savequestion", r -> {
            need(r.b("memberId"));
            JsonObject q = o("questionId", db.nid(), "memberId", r.b("memberId"), "questionTitle", require(r.b("questionTitle"), "请输入问题标题"),
                    "questionContent", r.b("questionContent"), "readNumber", 0, "createDate", now());
            db.t("questions").add(q);
            return question(q);
        });
        on("POST", R + "api/qa/saveanswer", r -> {
            String me = s(need(r.b("memberId")), "memberId");
            JsonObject q = question(r.b("questionId"));
            JsonObject a = o("answerId", db.nid(), "questionId", l(q, "questionId"), "memberId", me,
                    "answerContent", require(r.b("answerContent"), "请输入回答内容"), "createDate", now());
            db.t("answers").add(a);
            msg(s(q, "memberId"), "qa1", me, s(a, "answerId"), 1);
            for (JsonObject f : db.all("qaFollows", "questionId", s(q, "questionId")))
                if (!s(f, "memberId").equals(s(q, "memberId"))) msg(s(f, "memberId"), "qa1", me, s(a, "answerId"), 2);
            return answer(a, me);
        });
        on("POST", R + "api/qa/saveqacomment", r -> {
            String me = s(need(r.b("memberId")), "memberId");
            JsonObject a = answer(r.b("answerId"));
            JsonObject c = o("qaCommentId", db.nid(), "answerId", l(a, "answerId"), "memberId", me,
                    "qaCommentContent", require(r.b("qaCommentContent"), "请输入评论内容"), "createDate", now());
            db.t("qaComments").add(c);
            msg(s(a, "memberId"), "qa2", me, s(c, "qaCommentId"), 0);
            return qaComment(c, me);
        });
        on("POST", R + "api/qa/qapraise", r -> {
            String me = s(need(r.b("fromMemberId")), "memberId"), type = r.b("type").equals("2") ? "2" : "1", target = r.b("targetId");
            JsonObject x = type.equals("1") ? answer(target) : db.one("qaComments", "qaCommentId", target);
            if (x == null) throw fail("评论不存在");
            boolean on = toggle("praises", o("fromMemberId", me, "targetId", target, "type", type),
                    "fromMemberId", me, "targetId", target, "type", type);
            if (on) msg(s(x, "memberId"), "qa4", me, type + ":" + target, Integer.parseInt(type));
            else db.remove("msgs", "kind", "qa4", "from", me, "ref", type + ":" + target);
            return on ? "点赞成功" : "已取消点赞";
        });
        on("POST", R + "api/qa/clickattention", r -> {
            String me = s(need(r.b("memberId")), "memberId");
            JsonObject q = question(r.b("questionId"));
            String id = s(q, "questionId");
            if (me.equals(s(q, "memberId"))) throw fail("不能关注自己的问题");
            boolean on = toggle("qaFollows", o("memberId", me, "questionId", id), "memberId", me, "questionId", id);
            if (on) msg(s(q, "memberId"), "qa3", me, id, 0);
            else db.remove("msgs", "kind", "qa3", "from", me, "ref", id);
            return on ? 0 : 1; // the state before the click, as the app reads it
        });
        on("POST", R + "api/qa/deletequestion", r -> {
            String id = s(question(r.b("questionId")), "questionId");
            for (JsonObject a : db.all("answers", "questionId", id)) deleteAnswer(s(a, "answerId"));
            db.remove("qaFollows", "questionId", id);
            db.remove("msgs", "kind", "qa3", "ref", id);
            db.remove("questions", "questionId", id);
            return "删除成功";
        });
        on("POST", R + "api/qa/deleteanswer", r -> {
            deleteAnswer(s(answer(r.b("answerId")), "answerId"));
            return "删除成功";
        });
        on("POST", R + "api/qa/deleteqacomment", r -> {
            if (db.one("qaComments", "qaCommentId", r.b("qaCommentId")) == null) throw fail("评论不存在");
            deleteQaComment(r.b("qaCommentId"));
            return "删除成功";
        });
        on("POST", R + "api/qa/saveqareport", r -> report(r));
        // Q&A messages; the "message" badge (unreadcount) counts news messages as well
        on("GET", R + "api/qa/unreadcount/*", r -> unread(r.p(0), "qa1", "qa2", "qa3", "qa4", "praise", "revert", "follow"));
        on("GET", R + "api/qa/unreadanswercount/*", r -> unread(r.p(0), "qa1"));
        on("GET", R + "api/qa/unreadqacommentcount/*", r -> unread(r.p(0), "qa2"));
        on("GET", R + "api/qa/unreadattentioncount/*", r -> unread(r.p(0), "qa3"));
        on("GET", R + "api/qa/unreadqapraisecount/*", r -> unread(r.p(0), "qa4"));
        on("GET", R + "api/qa/qaanswernews/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(msgs(r.p(0), "qa1")))
                out.add(myAnswer(db.one("answers", "answerId", s(m, "ref")), r.p(0), (int) l(m, "sub")));
            return out;
        });
        on("GET", R + "api/qa/qacommentnews/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(msgs(r.p(0), "qa2"))) {
                JsonObject c = db.one("qaComments", "qaCommentId", s(m, "ref")), a = db.one("answers", "answerId", s(c, "answerId"));
                out.add(o("nickName", nick(mem(s(c, "memberId"))), "createDate", l(c, "createDate"), "qaCommentContent", s(c, "qaCommentContent"),
                        "answerVo", o("answerId", l(a, "answerId"), "nickName", nick(mem(s(a, "memberId"))),
                                "answerContent", s(a, "answerContent"), "createDate", l(a, "createDate"))));
            }
            return out;
        });
        on("GET", R + "api/qa/qaattentionnews/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(msgs(r.p(0), "qa3"))) {
                JsonObject q = db.one("questions", "questionId", s(m, "ref"));
                out.add(o("nickName", nick(mem(s(m, "from"))), "createDate", l(m, "createDate"),
                        "questionVo", o("questionId", l(q, "questionId"), "questionTitle", s(q, "questionTitle"))));
            }
            return out;
        });
        on("GET", R + "api/qa/qapraisenews/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(msgs(r.p(0), "qa4"))) {
                JsonObject from = mem(s(m, "from"));
                String target = s(m, "ref").substring(2);
                JsonObject v = o("memberId", s(m, "from"), "nickName", nick(from), "headImg", head(from),
                        "createDate", l(m, "createDate"), "praiseType", l(m, "sub"), "answerVo", null, "qaCommentVo", null);
                if (l(m, "sub") == 1) {
                    v.add("answerVo", Db.pick(answer(db.one("answers", "answerId", target), r.p(0)),
                            "answerId", "memberId", "nickName", "headImg", "createDate", "answerContent"));
                } else {
                    v.add("qaCommentVo", Db.pick(qaComment(db.one("qaComments", "qaCommentId", target), r.p(0)),
                            "qaCommentId", "memberId", "nickName", "headImg", "createDate", "qaCommentContent"));
                }
                out.add(v);
            }
            return out;
        });
        on("POST", R + "api/qa/destroyqamsg/*/*", r -> {
            String t = r.p(1);
            if (t.matches("[1-4]")) clear(r.p(0), "qa" + t); // 1 answers, 2 comments, 3 follows, 4 praises
            else clear(r.p(0), "qa1", "qa2", "qa3", "qa4");
            return "清除成功";
        });
    }

    // ------------------------------------------------------------------ platforms and activities

    private static final String[] PLATFORM = {"id", "activityId", "platformLogo", "platformName", "platformLevel", "comprehensveScore",
            "compliance", "safetyGuarantee", "tradingVolume", "qualification"};
    private static final String[] SCORE = {"id", "platformName", "platformLevel", "comprehensveScore", "compliance", "safetyGuarantee",
            "tradingVolume", "dispersity", "pellucidity", "shareholder", "territory"};

    private JsonObject platform(JsonObject p, String... fields) {
        JsonObject v = fields.length == 0 ? Db.copy(p) : Db.pick(p, fields);
        if (v.has("platformLogo")) v.addProperty("platformLogo", url(sn(p, "platformLogo")));
        return v;
    }

    private List<JsonObject> platforms(Req r, List<JsonObject> list, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.page(list)) out.add(platform(p, fields));
        return out;
    }

    private JsonObject activity(String id) {
        JsonObject a = db.one("activities", "activityId", id);
        if (a == null) throw fail("活动不存在");
        return a;
    }

    /** The activity with its platform's name, logo, level and score. */
    private JsonObject activityView(JsonObject a) {
        JsonObject v = Db.copy(a), p = db.one("platforms", "id", s(a, "platformId"));
        for (String f : new String[]{"platformName", "platformLevel", "comprehensveScore"}) v.add(f, p.get(f));
        v.addProperty("platformLogo", url(sn(p, "platformLogo")));
        return v;
    }

    private void routesPlatforms() {
        on("GET", R + "platform/platformlist", r -> platforms(r, db.all("platforms"), PLATFORM));
        on("GET", R + "platform/platformlistbykeyword", r -> platforms(r,
                search(db.all("platforms"), r.q("keyword"), "platformName"), PLATFORM));
        on("GET", R + "platform/platformlistbylevel", r -> platforms(r,
                db.all("platforms", "platformLevel", r.q("platformLevel")), SCORE));
        on("GET", R + "platform/detaillistbykeyword", r -> platforms(r, r.q("keyword").isEmpty() ? db.all("platforms")
                : search(db.all("platforms"), r.q("keyword"), "platformName"), SCORE));
        on("GET", R + "platform/platformscore", r -> platform(platformById(r.q("id")), SCORE));
        on("GET", R + "platform/platformdetails", r -> platform(platformById(r.q("id"))));
        on("GET", R + "platform/activitylist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.page(db.all("activities"))) out.add(activityView(a));
            return out;
        });
        on("GET", R + "platform/activitydetails/*", r -> activityView(activity(r.p(0))));
        on("GET", R + "platform/activityproductlist/*", r -> {
            List<JsonObject> first = new ArrayList<>(), repeat = new ArrayList<>();
            for (JsonObject p : db.all("products", "activityId", s(activity(r.p(0)), "activityId")))
                (s(p, "type").equals("1") ? first : repeat).add(p);
            return o("first_invest", first, "repeat_invest", repeat);
        });
        on("POST", R + "api/platform/attendactivity", r -> {
            String me = s(need(r.b("memberId")), "memberId"), id = s(activity(r.b("platformActivityId")), "activityId");
            if (db.one("attends", "memberId", me, "activityId", id) != null) throw fail("您已报名该活动");
            db.t("attends").add(o("memberId", me, "activityId", id, "createDate", now()));
            return "报名成功";
        });
        on("POST", R + "api/platform/attendproduct", r -> {
            JsonObject m = need(r.b("memberId"));
            JsonObject p = db.one("products", "id", r.b("activityProductId"));
            if (p == null) throw fail("产品不存在");
            JsonObject pf = db.one("platforms", "id", s(activity(s(p, "activityId")), "platformId"));
            p.addProperty("joinNum", l(p, "joinNum") + 1);
            m.addProperty("investStatus", 1);
            db.t("orders").add(o("orderId", "O" + db.nid(), "ownId", s(m, "memberId"), "orderType", 1, "invest", true, "orderStatus", 0,
                    "productName", s(p, "activityProduct"), "platformName", s(pf, "platformName"), "platformLogo", sn(pf, "platformLogo"),
                    "investAmount", 0, "rebateAmount", 0, "rebateRate", (int) l(p, "activityIncomeRate"), "tradeDate", now(), "orderDate", now()));
            return "参加成功";
        });
        // the explanation pages the activity screens open in the web view
        String[][] pages = {{"riskWarn", "风险提示与披露", "网贷有风险，投资需谨慎。活动奖励由平台发放，请自行判断平台风险。"},
                {"activeDesc", "活动说明", "使用绑定手机号在活动平台注册并完成投资，审核通过后返利到账。"},
                {"investProgress", "投资流程", "选择活动 → 确认参与 → 在平台注册并投资 → 等待审核 → 返利到账。"}};
        for (String[] pg : pages) on("GET", "/zhixun-app/" + pg[0] + ".html", r -> new Raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + pg[1] + "</title></head><body><h2>" + pg[1] + "</h2><p>" + pg[2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8"));
    }

    private JsonObject platformById(String id) {
        JsonObject p = db.one("platforms", "id", id);
        if (p == null) throw fail("平台不存在");
        return p;
    }

    // ------------------------------------------------------------------ member, login, follows

    /** The member as the login replies (PhoneUserInfo, WXUserInfo, QQUserInfo, WBUserInfo) read it. */
    private JsonObject memberView(JsonObject m) {
        JsonObject v = Db.pick(m, "memberId", "nickName", "bindMobile", "qqId", "wxId", "mbgId", "downChannel",
                "bindType", "investStatus", "mediaId", "lastLoginDate");
        v.addProperty("headImg", head(m));
        v.addProperty("balanceAble", l(m, "balance"));
        return v;
    }

    private JsonObject newMember(String nickName, String headImg, int bindType) {
        JsonObject m = o("memberId", String.valueOf(db.nid()), "nickName", nickName, "headImg", headImg, "mediaId", 0, "authState", 0,
                "balance", 0, "investStatus", 0, "bindType", bindType, "downChannel", "official");
        db.t("members").add(m);
        return m;
    }

    private JsonObject platformLogin(Req r, String idField, int bindType) {
        String pid = require(r.b(idField), "登录信息有误");
        JsonObject m = db.one("members", idField, pid);
        if (m == null) {
            m = newMember(r.b("nickName"), sn(r.body, "headImg"), bindType);
            m.addProperty(idField, pid);
            if (!r.b("wxUid").isEmpty()) m.addProperty("wxUid", r.b("wxUid"));
        }
        m.addProperty("lastLoginDate", now());
        return memberView(m);
    }

    private void routesMember() {
        on("GET", R + "member/authcodes/*", r -> {
            sendCode(r.p(0));
            return "验证码已发送";
        });
        on("POST", R + "mobile/login/*", r -> {
            String phone = r.b("bindMobile");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            checkCode(phone, r.p(0));
            JsonObject m = db.one("members", "bindMobile", phone);
            if (m == null) {
                m = newMember(phone.substring(0, 3) + "****" + phone.substring(7), null, 0);
                m.addProperty("bindMobile", phone);
            }
            m.addProperty("lastLoginDate", now());
            return memberView(m);
        });
        on("POST", R + "api/member/login?method=wx", r -> platformLogin(r, "wxId", 1));
        on("POST", R + "api/member/login?method=qq", r -> platformLogin(r, "qqId", 2));
        on("POST", R + "api/member/login?method=mbg", r -> platformLogin(r, "mbgId", 3));
        on("GET", R + "api/member/mobiles/*/*", r -> {
            checkCode(r.p(0), r.p(1));
            JsonObject holder = db.one("members", "bindMobile", r.p(0));
            if (holder != null && l(holder, "mediaId") > 0) throw fail("该手机号已认证为媒体号");
            if (holder != null) throw fail("该手机已被其他账号绑定,是否继续绑定");
            return "验证成功";
        });
        on("PUT", R + "api/member/mobiles/*", r -> {
            JsonObject m = need(r.b("memberId"));
            String phone = r.b("bindMobile");
            checkCode(phone, r.p(0));
            JsonObject holder = db.one("members", "bindMobile", phone);
            if (holder == null || holder == m) {
                m.addProperty("bindMobile", phone);
                return s(m, "memberId");
            }
            if (l(holder, "mediaId") > 0) throw fail("该手机号已认证为媒体号");
            // "continue binding": the third-party account joins the account that holds the phone
            for (String f : new String[]{"wxId", "wxUid", "qqId", "mbgId"}) if (m.has(f)) holder.add(f, m.get(f));
            if (sn(holder, "headImg") == null) holder.add("headImg", m.get("headImg"));
            holder.addProperty("bindType", l(m, "bindType"));
            db.t("members").remove(m);
            return s(holder, "memberId");
        });
        on("POST", R + "api/member/advices", r -> {
            need(r.b("memberId"));
            db.t("advices").add(o("memberId", r.b("memberId"), "content", require(r.b("content"), "请输入反馈内容"), "createDate", now()));
            return "提交成功";
        });
        on("POST", R + "api/member/updateDeviceToken", r -> {
            need(r.b("memberId")).addProperty("deviceToken", require(r.b("deviceToken"), "设备号为空"));
            return "更新成功";
        });
        on("GET", R + "memberattention/memberInfo", r -> {
            JsonObject m = mem(r.q("toMemberId"));
            if (m == null) throw fail("用户不存在");
            String id = s(m, "memberId");
            int read = 0;
            List<JsonObject> works = new ArrayList<>();
            for (JsonObject a : published()) if (s(a, "mediaMemberId").equals(id)) works.add(a);
            for (JsonObject a : works) read += l(a, "watchRecordCount");
            return o("mediaId", l(m, "mediaId"), "memberId", id, "nickName", nick(m), "headImg", head(m),
                    "isCertification", l(m, "authState") == 3 ? 1 : 0, "certificationExplain", sn(m, "certificationExplain"),
                    "introduction", sn(m, "introduction"), "articleNum", works.size(), "fansNum", db.count("follows", "toMemberId", id),
                    "readNum", read, "isAttention", Math.min(1, followStatus(r.q("currentMemberId"), id)));
        });
        on("POST", R + "api/memberattention/clickattention", r -> {
            String from = s(need(r.b("fromMemberId")), "memberId"), to = r.b("toMemberId");
            if (mem(to) == null) throw fail("用户不存在");
            if (from.equals(to)) throw fail("不能关注自己");
            if (toggle("follows", o("fromMemberId", from, "toMemberId", to), "fromMemberId", from, "toMemberId", to))
                msg(to, "follow", from, from, 0);
            else db.remove("msgs", "kind", "follow", "from", from, "to", to);
            return followStatus(from, to);
        });
        on("GET", R + "api/memberattention/myattention/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : r.page(Db.newest(db.all("follows", "fromMemberId", r.p(0)), "createDate"))) {
                JsonObject m = mem(s(f, "toMemberId"));
                out.add(o("toMemberId", s(f, "toMemberId"), "toNickName", nick(m), "toHeadImg", head(m), "toMemberType", mtype(m),
                        "attentionStatus", followStatus(r.p(0), s(f, "toMemberId"))));
            }
            return out;
        });
        on("GET", R + "api/memberattention/myfans/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : r.page(Db.newest(db.all("follows", "toMemberId", r.p(0)), "createDate"))) {
                JsonObject m = mem(s(f, "fromMemberId"));
                out.add(o("fromMemberId", s(f, "fromMemberId"), "fromNickName", nick(m), "fromHeadImg", head(m), "fromMemberType", mtype(m),
                        "attentionStatus", followStatus(r.p(0), s(f, "fromMemberId"))));
            }
            return out;
        });
        on("GET", R + "api/memberattention/attentionNum/*", r -> o("attentionNum", db.count("follows", "fromMemberId", r.p(0)),
                "fansNum", db.count("follows", "toMemberId", r.p(0)), "memberType", mtype(mem(r.p(0)))));
    }

    /** For tests: the first record of the table whose fields equal the given pairs, as JSON, or null. */
    public String record(String table, String... kv) {
        synchronized (db) {
            JsonObject o = db.one(table, kv);
            return o == null ? null : o.toString();
        }
    }

    // ------------------------------------------------------------------ author works and verification

    private JsonObject work(JsonObject a) {
        String id = s(a, "id");
        return o("id", id, "articleTitle", s(a, "articleTitle"), "status", l(a, "status"), "reason", sn(a, "reason"),
                "articleCreateDate", l(a, "createDate"), "articleModifyDate", Math.max(l(a, "modifyDate"), l(a, "createDate")),
                "articleExamineDate", l(a, "examineDate"), "commentCount", db.count("comments", "articleId", id),
                "watchRecordCount", l(a, "watchRecordCount"), "shareCount", l(a, "shareCount"),
                "collectionCount", db.count("collections", "articleId", id),
                "linkUrl", base() + "zhixun-app/article/" + id + ".html", "linkWxUrl", base() + "zhixun-app/article/" + id + ".html");
    }

    private JsonObject myArticle(String id) {
        JsonObject a = db.one("articles", "id", id);
        if (a == null) throw fail("文章不存在");
        return a;
    }

    /** Back office: reviews the article in review with this title; passed publishes it, else it fails with the reason. */
    public void reviewArticle(String title, boolean passed, String reason) {
        synchronized (db) {
            JsonObject a = db.one("articles", "articleTitle", title, "status", "4");
            if (a == null) throw new IllegalArgumentException("no article in review: " + title);
            a.addProperty("status", passed ? 1 : 5);
            if (!passed) a.addProperty("reason", reason);
            a.addProperty("examineDate", now());
        }
    }

    /** Back office: reviews the member's author application; passed certifies the member, else it fails with the reason. */
    public void reviewAuth(String memberId, boolean passed, String reason) {
        synchronized (db) {
            JsonObject m = mem(memberId);
            if (m == null || l(m, "authState") != 1) throw new IllegalArgumentException("no application in review: " + memberId);
            m.addProperty("authState", passed ? 3 : 2);
            if (passed) m.addProperty("mediaId", db.nid());
            else m.addProperty("authReason", reason);
        }
    }

    /** Back office: the member's author application as it was submitted, or null. */
    public JsonObject authApplication(String memberId) {
        synchronized (db) {
            JsonObject m = mem(memberId);
            return m == null || !m.has("authApplication") ? null : Db.copy(m.getAsJsonObject("authApplication"));
        }
    }

    private void routesAuthor() {
        on("POST", R + "api/media/isnickrepeat?method=isnickrepeat", r -> {
            String name = require(r.b("mediaName"), "请输入媒体号名称");
            for (JsonObject m : db.t("members"))
                if (name.equalsIgnoreCase(s(m, "mediaName")) && l(m, "authState") != 2) return 1;
            return 0;
        });
        on("POST", R + "api/media/authapplication", r -> {
            JsonObject m = need(r.b("memberId"));
            if (l(m, "authState") == 1 || l(m, "authState") == 3) throw fail("已提交过认证申请");
            String phone = r.b("bindMobile").isEmpty() ? s(m, "bindMobile") : r.b("bindMobile");
            checkCode(phone, r.b("authCode"));
            String name = require(r.b("mediaName"), "请输入媒体号名称");
            for (JsonObject x : db.t("members"))
                if (x != m && name.equalsIgnoreCase(s(x, "mediaName")) && l(x, "authState") != 2) throw fail("已存在相同媒体号名称");
            require(r.b("cardNo"), "请输入身份证号");
            JsonObject app = Db.copy(r.body);
            app.remove("authCode");
            m.add("authApplication", app);
            m.addProperty("mediaName", name);
            m.addProperty("introduction", r.b("introduction"));
            m.addProperty("authState", 1);
            m.remove("authReason");
            return 1;
        });
        on("GET", R + "api/media/myauthstatus/*", r -> {
            JsonObject m = mem(r.p(0));
            int st = (int) l(m, "authState");
            return o("stateNum", st, "stateDescript", AUTH_STATES[st], "reason", m == null ? null : sn(m, "authReason"));
        });
        on("GET", R + "api/media/myworksinfo/*", r -> {
            int read = 0, col = 0, com = 0, n = 0;
            for (JsonObject a : published())
                if (s(a, "mediaMemberId").equals(r.p(0))) {
                    n++;
                    read += l(a, "watchRecordCount");
                    col += db.count("collections", "articleId", s(a, "id"));
                    com += db.count("comments", "articleId", s(a, "id"));
                }
            return o("readNum", read, "collectionNum", col, "articleNum", n, "commentNum", com);
        });
        on("GET", R + "api/media/myarticlelist?method=myarticlelist", r -> {
            List<JsonObject> out = new ArrayList<>();
            String type = r.q("type").equals("0") ? "" : r.q("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : Db.newest(db.all("articles", "mediaMemberId", r.q("memberId")), "createDate"))
                if (type.isEmpty() || s(a, "status").equals(type)) list.add(a);
            for (JsonObject a : r.page(list)) out.add(work(a));
            return out;
        });
        on("POST", R + "api/media/writearticle", r -> {
            JsonObject m = need(r.b("member_id"));
            if (l(m, "authState") != 3) throw fail("请先完成媒体认证");
            db.t("articles").add(o("id", String.valueOf(db.nid()), "columnId", "1", "status", 4,
                    "articleTitle", require(r.b("article_title"), "请输入标题"), "content", require(r.b("article_content"), "请输入正文"),
                    "articleOrigin", sn(m, "mediaName"), "mediaMemberId", s(m, "memberId"), "watchRecordCount", 0, "shareCount", 0,
                    "createDate", now(), "modifyDate", now()));
            return "提交成功，等待审核";
        });
        on("POST", R + "api/media/withdrawarticle", r -> {
            JsonObject a = myArticle(r.b("id"));
            if (l(a, "status") == 6) throw fail("该作品已撤回");
            a.addProperty("status", 6);
            a.addProperty("modifyDate", now());
            return "撤回成功";
        });
        on("POST", R + "api/media/deletearticle", r -> {
            String id = s(myArticle(r.b("id")), "id");
            for (JsonObject c : db.all("comments", "articleId", id)) deleteComment(s(c, "commentId"));
            db.remove("collections", "articleId", id);
            db.remove("articles", "id", id);
            return "删除成功";
        });
    }

    // ------------------------------------------------------------------ wallet and bank card

    private JsonObject bank(String id) {
        JsonObject b = db.one("banks", "bankId", id);
        if (b == null) throw fail("请选择开户银行");
        return b;
    }

    private void routesWallet() {
        on("GET", R + "api/account/banks", r -> db.t("banks"));
        on("GET", R + "api/member/mywalllet/*", r -> o("balanceAble", l(need(r.p(0)), "balance")));
        on("GET", R + "api/member/myaccount/*", r -> {
            JsonObject m = need(r.p(0));
            return o("balanceAble", s(m, "balance"), "preRebateAmount", String.valueOf(l(m, "preRebate")),
                    "totalRebatedAmount", String.valueOf(l(m, "totalRebated")), "monthRebateAmount", String.valueOf(l(m, "monthRebate")));
        });
        on("GET", R + "api/member/bankcards/*", r -> {
            JsonObject m = need(r.p(0)), c = m.getAsJsonObject("bank");
            if (c == null) return new JsonObject(); // no card: every field null
            JsonObject b = bank(s(c, "bankId")), v = Db.copy(c);
            v.addProperty("bankName", s(b, "bankName"));
            v.addProperty("bankCardType", "储蓄卡");
            v.addProperty("bankIcon", url("zhixun-app/uploadfile/seed-bank" + s(b, "bankId") + ".png"));
            v.addProperty("bankBgImg", url("zhixun-app/uploadfile/seed-bankbg" + s(b, "bankId") + ".png"));
            v.addProperty("ableBalance", l(m, "balance"));
            return v;
        });
        on("PUT", R + "api/account/bankcards?method=matchBankcard", r -> {
            bank(r.b("bankId"));
            require(r.b("accountName"), "请输入持卡人姓名");
            if (!r.b("bankCardNo").replace(" ", "").matches("\\d{16,19}")) throw fail("银行卡号有误");
            return "银行卡信息匹配";
        });
        on("POST", R + "api/account/bankcards/*", r -> {
            JsonObject m = need(r.b("ownerId"));
            if (m.has("bank")) throw fail("已绑定银行卡，请先解绑");
            bank(r.b("bankId"));
            String card = r.b("bankCardNo").replace(" ", "");
            if (!card.matches("\\d{16,19}")) throw fail("银行卡号有误");
            if (!r.b("accountMobile").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            checkCode(r.b("accountMobile"), r.p(0));
            m.add("bank", o("bankId", r.b("bankId"), "bankCardNo", card, "accountName", require(r.b("accountName"), "请输入持卡人姓名"),
                    "accountCardno", r.b("accountCardno"), "accountMobile", r.b("accountMobile")));
            return "绑定成功";
        });
        on("PUT", R + "api/account/bankcards/*", r -> {
            JsonObject m = need(r.b("ownerId")), c = m.getAsJsonObject("bank");
            if (c == null) throw fail("未绑定银行卡");
            if (!s(c, "bankCardNo").equals(r.b("bankCardNo").replace(" ", ""))) throw fail("银行卡信息不符");
            checkCode(s(c, "accountMobile"), r.p(0));
            m.remove("bank");
            return "解绑成功";
        });
        on("POST", R + "api/account/orders?method=withdraw", r -> {
            JsonObject m = need(r.b("ownId")), c = m.getAsJsonObject("bank");
            if (c == null) throw fail("请先绑定银行卡");
            long amount = r.num(r.b("withdrawAmount"), 0);
            if (amount <= 0) throw fail("请输入提现金额");
            if (amount > l(m, "balance")) throw fail("可提现余额不足");
            m.addProperty("balance", l(m, "balance") - amount);
            db.t("orders").add(o("orderId", "W" + db.nid(), "ownId", s(m, "memberId"), "orderType", 3, "orderStatus", 0,
                    "withdrawAmount", amount, "bankCardNo", s(c, "bankCardNo"), "orderDate", now(), "tradeDate", now()));
            return "提现申请已提交";
        });
        on("GET", R + "api/account/orders?method=byMember", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : r.page(orders(r.q("ownId"), r.q("orderType"), false)))
                out.add(Db.pick(x, "orderId", "tradeDate", "rebateDate", "investAmount", "withdrawAmount", "rebateAmount",
                        "orderStatus", "orderType", "ownId", "orderDate"));
            return out;
        });
        on("GET", R + "api/account/orders?method=investOrder", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : r.page(orders(r.q("ownId"), "", true))) {
                JsonObject v = Db.pick(x, "orderId", "tradeDate", "rebateDate", "investAmount", "rebateAmount", "rebateRate",
                        "orderStatus", "productName", "platformName");
                v.addProperty("platformLogo", url(sn(x, "platformLogo")));
                out.add(v);
            }
            return out;
        });
    }

    /** The member's orders, newest first: investments only, or the income/withdrawal records (of one type when given). */
    private List<JsonObject> orders(String owner, String type, boolean invest) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : db.all("orders", "ownId", owner)) {
            boolean inv = Db.bool(x, "invest");
            if (invest ? inv : (!inv || l(x, "rebateDate") > 0) && (type.isEmpty() || s(x, "orderType").equals(type))) out.add(x);
        }
        return Db.newest(out, "orderDate");
    }
}
