// Stand-in for the app's backend: an HTTP server on 127.0.0.1 that answers every endpoint of ApiServices from Tables.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Form-encoded POSTs to the paths of ApiServices (with or without the leading slash) are answered
 * {"status","message","data"} with HTTP 200. Any other PUT stores an object (the OSS SDK's PutObject,
 * path-style: /&lt;bucket&gt;/&lt;key&gt;) and a GET of the same path serves it back.
 */
public final class BackendServer {

    /** One endpoint: returns the "data" of a success answer, or throws Fail. */
    interface Api {
        Object call(Req r);
    }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    static final Map<String, Api> ROUTES = new HashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object();
    static Tables db = new Tables();
    /** "http://127.0.0.1:<port>/" */
    static String base = "";
    private static HttpServer server;

    /** Every path the app calls, in one place. */
    static void routes() {
        route("v1/sms/sms-login", r -> Accounts.sendCode(r, "login"));
        route("v1/sms/sms-register", r -> Accounts.sendCode(r, "register"));
        route("v1/sms/passwd", r -> Accounts.sendCode(r, "passwd"));
        route("v1/login/register", Accounts::register);
        route("v1/login/pass-login", Accounts::passLogin);
        route("v1/login/sms-login", Accounts::smsLogin);
        route("v1/login/exit-check", Accounts::exitCheck);
        route("v1/login/exit-cancel", Accounts::exitCancel);
        route("v1/user/refrush-login-token", Accounts::refreshToken);
        route("v1/user-pass/upd-passwd", Accounts::changePassword);
        route("v1/user-pass/reset-passwd", Accounts::resetPassword);
        route("v1/user/exit-verify", Accounts::exitVerify);
        route("v1/user/exit-apply", Accounts::exitApply);
        route("v1/user/logout", Accounts::logout);
        route("app/user/verify-online", r -> {
            r.me();
            return Map.of();
        });
        route("v1/friend/get-ryun-token", Accounts::rongToken);
        route("v1/user-info/my-index", Accounts::myIndex);
        route("v1/user-info/user-index", Accounts::userIndex);
        route("v1/user-info/set-user-info", Accounts::setUserInfo);
        route("v1/user-info/refresh-invite-code", Accounts::refreshInviteCode);
        route("app/user-info-set-up/set-nickname", Accounts::setNickname);
        route("app/user-info-set-up/set-sign", Accounts::setSign);
        route("app/user-info-set-up/set-sex", Accounts::setSex);
        route("app/user-info-set-up/set-birthday", Accounts::setBirthday);
        route("app/user-info-set-up/set-address", Accounts::setAddress);
        route("app/user-info-set-up/get-job-list", Accounts::jobs);
        route("app/user-info-set-up/set-job", Accounts::setJob);
        route("app/user-info-set-up/set-head-img", Accounts::setHead);
        route("app/user-info-set-up/get-address-list", Accounts::cities);
        route("v1/common/area-list", Accounts::areas);
        route("v1/common/sub-area", Accounts::subArea);
        route("v1/common/version", Accounts::version);
        route("v1/upload/sts-token", Accounts::sts);
        route("v1/home/location", Accounts::location);
        route("v1/home/near", r -> Accounts.near(r, false));
        route("v1/home/initiator", r -> Accounts.near(r, true));
        route("v1/home/community", Accounts::womenCommunity);

        route("v1/friend/friend-list", Friends::list);
        route("v1/friend/apply-list", Friends::applyList);
        route("v1/friend/friend-apply", Friends::apply);
        route("v1/friend/apply-opt", Friends::applyOpt);
        route("v1/friend/friend-del", Friends::delete);
        route("app/friend/friend-remark", Friends::remark);
        route("app/user-black/other-is-my-black-list", Friends::isBlack);
        route("app/user-black/add-black-list", r -> Friends.black(r, true));
        route("app/user-black/move-black-list", r -> Friends.black(r, false));

        route("app/group/group-add", Groups::add);
        route("app/group/group-list", Groups::list);
        route("v1/group/group-info", Groups::info);
        route("v1/group/group-user-list", Groups::userList);
        route("v1/group-member/member-remove", Groups::removeMembers);
        route("app/group-member/member-add", Groups::addMembers);
        route("v1/group-apply/apply-list", Groups::applyList);
        route("v1/group-apply/apply", Groups::applyOpt);
        route("app/group-member/set-avoid", Groups::setAvoid);
        route("app/group-member/set-ban", Groups::setBan);
        route("app/group/group-change-owner", Groups::changeOwner);
        route("app/group-member/member-quit", Groups::quit);
        route("app/group/group-del", Groups::dissolve);
        route("v1/group/group-set-apply-status", Groups::update);
        route("v1/group/group-set-notice", Groups::setNotice);
        route("v1/user-group/list", Groups::communities);
        route("v1/user-group/near-list", r -> Groups.communityList(r, ""));
        route("v1/user-group/search-list", r -> Groups.communityList(r, r.s("name")));
        route("v1/user-group/group-detail", Groups::communityDetail);
        route("v1/group-apply/apply-join", Groups::applyJoin);
        route("v1/user-group/is-creat-next", Groups::canCreateNext);
        route("v1/user-group/last-info", Groups::lastAddress);
        route("v1/user-group/creat-user-group", Groups::createCommunity);
        route("v1/user-group/up-user-group", Groups::editCommunity);

        route("app/wish/add", Content::wishAdd);
        route("app/wish/my-wish-list", Content::myWishes);
        route("app/wish/delete", Content::wishDelete);
        route("app/wish/is-auth", r -> Map.of("status", Content.admin(r.me())));
        route("app/wish/apply-list", Content::wishReviewList);
        route("app/wish/check-wish", Content::wishReview);
        route("app/wish/list", Content::wishWall);
        route("app/wish/detail", Content::wishDetail);
        route("app/wish/slip-list", Content::wishSlips);
        route("app/wish/edit-likes", Content::wishLike);
        route("app/wish/user-wish-list", Content::userWishes);
        route("app/cang-sheng/send-word", Content::wordSend);
        route("app/cang-sheng/get-random-word", Content::wordRandom);
        route("app/cang-sheng/my-word", r -> Content.words(r, false));
        route("app/cang-sheng/del-my-word", Content::wordDelete);
        route("app/cang-sheng/is-word-manage", r -> Map.of("is_manage", Content.admin(r.me()) ? "1" : "0"));
        route("app/cang-sheng/get-word-auth-list", r -> Content.words(r, true));
        route("app/cang-sheng/manager-auth-word", Content::wordReview);
        route("app/practise-stone/today-question", Content::todayQuestion);
        route("app/practise-stone/answer", Content::answer);
        route("app/practise-stone/user-answer-info", Content::lastAnswer);
        route("app/practise-stone/user-answer-list", Content::answerList);
        route("app/practise-stone/answer-record-info", Content::answerRecord);
        route("app/notice/list", Content::notices);
        route("app/notice/read-all", Content::readAll);
        route("app/common/report-type", Content::reportTypes);
        route("app/common/add-report", Content::report);
        route("app/common/advice", Content::advice);
        route("app/user-account/gem", Content::gems);
        route("app/user-account/gem-bill", Content::bills);
        route("app/banner/banner-list", Content::banners);

        route("im/connect", Im::connect);
        route("im/disconnect", Im::disconnect);
        route("im/poll", Im::poll);
        route("im/send", Im::send);
        route("im/conversations", Im::conversations);
        route("im/history", Im::history);
        route("im/read", Im::read);
        route("im/notify", Im::notifyStatus);
        route("im/clean", Im::clean);
        route("im/remove", Im::remove);
        route("im/info", Im::info);
        route("im/subscribe", Im::subscribe);
        route("im/status", Im::status);
        route("im/contacts", Im::contacts);
        route("im/upload", Im::upload);
    }

    static void route(String path, Api api) {
        ROUTES.put(path.replaceFirst("^/+", ""), api);
    }

    /** Starts on 127.0.0.1 (port 0: a free port) with empty tables and returns the base URL. */
    public static synchronized String start(int port) {
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        db = new Tables();
        Tables.version = System.getProperty("update.version", "1.0.1"); // the pom's update.version, passed by surefire
        ROUTES.clear();
        routes();
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) {
        System.out.println("backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Api api = ROUTES.get(path);
            if (api != null && ex.getRequestMethod().equals("POST")) {
                Req r = new Req(ex, body);
                Map<String, Object> answer = new LinkedHashMap<>();
                synchronized (LOCK) {
                    try {
                        Object data = api.call(r);
                        answer.put("status", 200);
                        answer.put("message", "success");
                        answer.put("data", data == null ? Map.of() : data);
                    } catch (Fail f) {
                        answer.put("status", f.status);
                        answer.put("message", f.getMessage());
                        answer.put("data", null);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer.put("status", 500);
                        answer.put("message", "服务器错误：" + e);
                        answer.put("data", null);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("PUT")) {
                ossPut(ex, path, body);
            } else if (ex.getRequestMethod().equals("GET")) {
                get(ex, path);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    /** The OSS SDK's PutObject: accepted with a SecurityToken that sts-token issued. */
    private static void ossPut(HttpExchange ex, String path, byte[] body) throws IOException {
        Tables.Obj o = new Tables.Obj();
        o.data = body;
        o.type = ex.getRequestHeaders().getFirst("Content-Type");
        String etag = md5(body).toUpperCase();
        synchronized (LOCK) {
            // Only the x-oss-security-token header and its expiry are checked here, and the
            // request's Authorization signature and whether the bucket exists are ignored. OSS, by
            // contrast, rejects a PutObject whose signature does not match or whose bucket does
            // not exist.
            Long until = db.stsTokens.get(ex.getRequestHeaders().getFirst("x-oss-security-token"));
            if (until == null || until < now()) {
                send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId"
                        + "</Code><Message>The security token you provided is invalid.</Message><RequestId>" + etag
                        + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            db.objects.put(path, o);
        }
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(RND.nextLong()));
        send(ex, 200, "application/xml", new byte[0]);
    }

    /** Stored objects, the update apk and the H5 pages under h5/ (those the server hands out and the app's fixed ones). */
    private static void get(HttpExchange ex, String path) throws IOException {
        Tables.Obj o;
        synchronized (LOCK) {
            o = db.objects.get(path);
        }
        if (o != null) {
            send(ex, 200, o.type == null ? "application/octet-stream" : o.type, o.data);
        } else if (path.equals("download/app.apk")) {
            try (InputStream in = BackendServer.class.getResourceAsStream("app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", in.readAllBytes());
            }
        } else if (path.matches("(banner|question)/\\d+\\.png")) {
            send(ex, 200, "image/png", Content.bannerPicture(Integer.parseInt(path.replaceAll("\\D", ""))));
        } else if (path.startsWith("h5")) {
            String html;
            synchronized (LOCK) {
                Req r = new Req(ex, new byte[0]);
                try {
                    html = path.equals("h5/message/detail") ? Content.noticePage(r)
                            : path.equals("h5/invite/record") ? Accounts.invitePage(r) : html(path, "<p>" + esc(path) + "</p>");
                } catch (Fail f) {
                    html = html(path, "<p>" + esc(f.getMessage()) + "</p>");
                }
            }
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** One request: its form fields and its caller. */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex, byte[] body) {
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery());
            parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        /** The bearer token, or the form field "token". */
        String token() {
            String h = header("Authorization");
            String t = h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : "";
            return t.isEmpty() ? s("token") : t;
        }

        Tables.Session session() {
            Tables.Session s = db.sessions.get(token());
            return s != null && s.expiresAt > now() ? s : null;
        }

        /** The caller, or null when not logged in. */
        Tables.User user() {
            Tables.Session s = session();
            return s == null ? null : db.users.get(s.userId);
        }

        /** The caller; 2021 when the session is missing or over. */
        Tables.User me() {
            Tables.User u = user();
            if (u == null) throw new Fail(2021, "登录已失效，请重新登录");
            return u;
        }
    }

    // Helpers shared by the endpoint files

    static Fail fail(String message) {
        return new Fail(400, message);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A JSON object from key, value pairs; null values become "". */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** Page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 1), all.size())));
    }

    static String format(long secs, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(secs));
    }

    /** "yyyy-MM-dd HH:mm", the form of the display dates. */
    static String date(long secs) {
        return format(secs, "yyyy-MM-dd HH:mm");
    }

    /** A plain HTML page; [body] is HTML, the title is escaped here. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body
                + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
