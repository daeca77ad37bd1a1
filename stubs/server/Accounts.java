// Stand-in for the app's backend: accounts, sessions, SMS codes, profiles, area lists, version, STS and the home lists.
package server;

import static server.BackendServer.*;

import server.BackendServer.Req;
import server.Tables.Code;
import server.Tables.Loc;
import server.Tables.Session;
import server.Tables.User;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Accounts {
    static final int DAY = 86400;

    static String mobile(Req r) {
        String m = r.s("mobile");
        if (!m.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return m;
    }

    /** A random code for (purpose, mobile), valid 10 minutes, written to standard output. */
    static Object sendCode(Req r, String purpose) {
        String m = mobile(r);
        boolean known = db.byMobile(m) != null;
        if (purpose.equals("register") == known) throw fail(known ? "该手机号已注册" : "该手机号未注册");
        Code c = new Code();
        c.code = String.format("%06d", RND.nextInt(1_000_000));
        c.expiresAt = now() + 600;
        db.codes.put(purpose + ":" + m, c);
        System.out.println("SMS " + m + " " + c.code);
        System.out.flush();
        return Map.of();
    }

    static void checkCode(String purpose, String mobile, String code) {
        Code c = db.codes.get(purpose + ":" + mobile);
        if (c == null || c.expiresAt < now() || !c.code.equals(code)) throw fail("验证码错误或已过期");
    }

    static String hash(String password) {
        return md5(("stand-in:" + password).getBytes(StandardCharsets.UTF_8));
    }

    static String newPassword(String password) {
        if (!password.matches("[0-9a-zA-Z]{6,20}")) throw fail("密码为6-20位字母或数字");
        return hash(password);
    }

    static String inviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(RND.nextInt(chars.length())));
            code = b.toString();
        } while (byInvite(code) != null);
        return code;
    }

    static User byInvite(String code) {
        for (User u : db.users.values()) if (u.inviteCode.equalsIgnoreCase(code) || u.earlierInviteCodes.contains(code.toUpperCase()) || u.mobile.equals(code)) return u;
        return null;
    }

    static Object register(Req r) {
        String m = mobile(r), invite = r.s("invitation_code");
        if (db.byMobile(m) != null) throw fail("该手机号已注册");
        checkCode("register", m, r.s("code"));
        User u = new User();
        u.password = newPassword(r.s("password"));
        if (!invite.isEmpty()) {
            User inviter = byInvite(invite);
            if (inviter == null) throw fail("邀请码不存在");
            u.inviterId = inviter.id;
        }
        u.id = db.next();
        u.mobile = m;
        u.inviteCode = inviteCode();
        u.pushToken = r.s("push_token");
        u.createdAt = now();
        db.users.put(u.id, u);
        db.codes.remove("register:" + m);
        return login(u);
    }

    /** Creates a session: the LogEntity of register and both logins. */
    static Object login(User u) {
        Session s = newSession(u.id);
        return o("info", o("mobile", u.mobile, "create_ts", "" + u.createdAt, "user_id", u.id, "k", s.k,
                        "complete_info", u.completeInfo),
                "auth_token", s.token, "refresh_token", s.refresh, "token_end_ts", "" + s.expiresAt);
    }

    static Session newSession(String uid) {
        Session s = new Session();
        s.token = random(16);
        s.refresh = random(16);
        s.k = random(8);
        s.userId = uid;
        s.expiresAt = now() + 7 * DAY;
        s.refreshExpiresAt = now() + 30 * DAY;
        db.sessions.put(s.token, s);
        return s;
    }

    /** mobile with password, or else with the login code (not used up here). */
    static User credential(Req r) {
        User u = db.byMobile(mobile(r));
        if (u == null) throw fail("该手机号未注册");
        if (!r.s("password").isEmpty()) {
            if (!hash(r.s("password")).equals(u.password)) throw fail("账号或密码错误");
        } else if (!r.s("code").isEmpty()) {
            checkCode("login", u.mobile, r.s("code"));
        } else {
            throw fail("请输入密码或验证码");
        }
        return u;
    }

    static Object passLogin(Req r) {
        if (r.s("password").isEmpty()) throw fail("请输入密码");
        return loginChecked(r, credential(r));
    }

    static Object smsLogin(Req r) {
        if (r.s("code").isEmpty()) throw fail("请输入验证码");
        User u = credential(r);
        db.codes.remove("login:" + u.mobile);
        return loginChecked(r, u);
    }

    private static Object loginChecked(Req r, User u) {
        if (u.exitPending) throw fail("账号注销中，请先取消注销");
        u.pushToken = r.s("push_token");
        return login(u);
    }

    static Object exitCheck(Req r) {
        return o("status", credential(r).exitPending);
    }

    static Object exitCancel(Req r) {
        credential(r).exitPending = false;
        return o("status", true);
    }

    static Object refreshToken(Req r) {
        String t = r.s("refrush_token").isEmpty() ? r.s("refresh_token") : r.s("refrush_token");
        Session old = db.sessions.values().stream().filter(s -> s.refresh.equals(t) && s.refreshExpiresAt > now())
                .findFirst().orElseThrow(() -> new Fail(2021, "登录已失效，请重新登录"));
        db.sessions.remove(old.token);
        Session s = newSession(old.userId);
        return o("auth_token", s.token, "refrush_token", s.refresh, "token_end_ts", "" + s.expiresAt);
    }

    static Object changePassword(Req r) {
        User u = r.me();
        if (!hash(r.s("old_password")).equals(u.password)) throw fail("原密码错误");
        u.password = newPassword(r.s("new_password"));
        return o("status", 1);
    }

    static Object resetPassword(Req r) {
        User u = db.byMobile(mobile(r));
        if (u == null) throw fail("该手机号未注册");
        checkCode("passwd", u.mobile, r.s("sms_code"));
        u.password = newPassword(r.s("password"));
        db.codes.remove("passwd:" + u.mobile);
        db.sessions.values().removeIf(s -> s.userId.equals(u.id));
        return o("status", 1);
    }

    static Object exitVerify(Req r) {
        if (!hash(r.s("password")).equals(r.me().password)) throw fail("密码错误");
        return Map.of();
    }

    /** Marks the account for deletion and ends its sessions; a login withdraws it through exit-cancel. */
    static Object exitApply(Req r) {
        User u = r.me();
        if (r.s("reason").isEmpty()) throw fail("请填写注销原因");
        u.exitPending = true;
        u.exitReason = r.s("reason");
        u.exitAt = now();
        db.sessions.values().removeIf(s -> s.userId.equals(u.id));
        return Map.of();
    }

    static Object logout(Req r) {
        r.me();
        db.sessions.remove(r.session().token);
        return Map.of();
    }

    /** The token the IM stand-in connects with, one per user. */
    static Object rongToken(Req r) {
        User u = r.me();
        if (u.rongToken == null) u.rongToken = "rc" + random(16);
        return o("uid", u.id, "nickname", u.nickname, "token", u.rongToken);
    }

    static List<String> tags(User u) {
        List<String> tags = new ArrayList<>();
        if (u.isSell.equals("1")) tags.add("书籍在售");
        if (db.initiator(u.id)) tags.add("共同体发起人");
        return tags;
    }

    /** SearchUserEntity of u as seen by me. */
    static Object searchUser(User me, User u, String groupId) {
        boolean self = me.id.equals(u.id);
        Tables.Group g = db.groups.get(groupId);
        return o("is_friend", self ? "2" : db.friendsOf(me.id).containsKey(u.id) ? "1" : "0", "is_sell", u.isSell,
                "is_owner", g != null && g.ownerId.equals(u.id) ? "1" : "0",
                "user_info", o("user_id", u.id, "recommend_code", self ? u.inviteCode : "", "nickname", u.nickname,
                        "head_icon", u.headIcon, "sex", u.sex, "signature", u.signature, "address", u.address, "area", u.area,
                        "job", u.job, "city_shop", u.cityShop, "birthday", u.birthday, "is_not_say", "0", "is_angel", u.isAngel,
                        "create_ts", "" + u.createdAt, "regist_days", "" + (1 + (now() - u.createdAt) / DAY),
                        "mobile", self ? u.mobile : ""),
                "tags", tags(u), "code", self ? u.inviteCode : "");
    }

    static Object myIndex(Req r) {
        User me = r.me();
        return searchUser(me, me, "");
    }

    /** By user_id, or else by account (a mobile or a user id). */
    static Object userIndex(Req r) {
        User me = r.me();
        String account = r.s("account");
        User u = !r.s("user_id").isEmpty() ? db.users.get(r.s("user_id"))
                : db.byMobile(account) != null ? db.byMobile(account) : db.users.get(account);
        if (u == null) throw new Fail(404, "用户不存在");
        return searchUser(me, u, r.s("group_id"));
    }

    /** "yyyy-M-d" or "yyyy-MM-dd" → "yyyy-MM-dd". */
    static String birthday(String s) {
        try {
            return LocalDate.parse(s, DateTimeFormatter.ofPattern("y-M-d")).toString();
        } catch (DateTimeParseException e) {
            throw fail("生日格式不正确");
        }
    }

    static String sex(String s) {
        if (!s.equals("1") && !s.equals("2")) throw fail("请选择性别");
        return s;
    }

    static String required(Req r, String field, String message) {
        if (r.s(field).isEmpty()) throw fail(message);
        return r.s(field);
    }

    static Object setUserInfo(Req r) {
        User u = r.me();
        String nickname = required(r, "nickname", "请输入昵称"), head = required(r, "head_icon", "请上传头像");
        String sex = sex(r.s("sex")), birthday = birthday(r.s("birthday"));
        u.nickname = nickname;
        u.headIcon = head;
        u.sex = sex;
        u.birthday = birthday;
        u.signature = r.s("signature");
        u.address = r.s("address");
        u.area = r.s("area");
        u.isSell = r.s("is_sell").equals("1") ? "1" : "0";
        u.completeInfo = 1;
        return Map.of();
    }

    static Object refreshInviteCode(Req r) {
        User u = r.me();
        u.earlierInviteCodes.add(u.inviteCode);
        u.inviteCode = inviteCode();
        return o("code", u.inviteCode);
    }

    /** The page h5/invite/record: whom the caller invited (nickname, registration time), or that nobody yet. */
    static String invitePage(Req r) {
        User me = r.me();
        StringBuilder list = new StringBuilder();
        for (User u : db.users.values()) {
            if (u.inviterId.equals(me.id)) list.append("<li>").append(esc(u.nickname)).append(" ").append(date(u.createdAt)).append("</li>");
        }
        return html("邀请记录", list.length() == 0 ? "<p>暂无邀请记录</p>" : "<ul>" + list + "</ul>");
    }

    static Object setNickname(Req r) {
        r.me().nickname = required(r, "nickname", "请输入昵称");
        return Map.of();
    }

    static Object setSign(Req r) {
        if (r.s("sign").length() > 30) throw fail("签名不能超过30个字");
        r.me().signature = r.s("sign");
        return Map.of();
    }

    static Object setSex(Req r) {
        r.me().sex = sex(r.s("sex"));
        return Map.of();
    }

    static Object setBirthday(Req r) {
        r.me().birthday = birthday(r.s("birthday"));
        return Map.of();
    }

    static Object setAddress(Req r) {
        User u = r.me();
        u.cityShop = r.s("city");
        u.address = r.s("address");
        return Map.of();
    }

    static Object jobs(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Tables.JOBS.length; i++) list.add(o("id", "" + (i + 1), "name", Tables.JOBS[i]));
        return o("list", list);
    }

    static Object setJob(Req r) {
        r.me().job = required(r, "job", "请选择职业");
        return Map.of();
    }

    static Object setHead(Req r) {
        r.me().headIcon = required(r, "url", "请上传头像");
        return Map.of();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> sub(Map<String, Object> area) {
        Object sub = area.get("sub");
        return sub == null ? List.of() : (List<Map<String, Object>>) sub;
    }

    /** Province → city, for the hometown picker. */
    static Object cities(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : db.areas) {
            List<Object> cities = new ArrayList<>();
            for (Map<String, Object> c : sub(p)) cities.add(o("id", c.get("id"), "name", c.get("name")));
            list.add(o("id", p.get("id"), "name", p.get("name"), "sub", cities));
        }
        return o("list", list);
    }

    static Object areas(Req r) {
        return o("list", db.areas);
    }

    static Object subArea(Req r) {
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> level = db.areas;
        while (!level.isEmpty()) {
            List<Map<String, Object>> next = new ArrayList<>();
            for (Map<String, Object> a : level) {
                if (String.valueOf(a.get("id")).equals(r.s("parent_id")) && !r.s("parent_id").isEmpty()) {
                    for (Map<String, Object> c : sub(a)) list.add(o("id", c.get("id"), "name", c.get("name"), "sub", List.of()));
                }
                next.addAll(sub(a));
            }
            level = next;
        }
        return o("list", list);
    }

    static Object version(Req r) {
        return o("serial_num", Tables.version.replace(".", ""), "version", Tables.version, "intro", Tables.versionIntro,
                "down_url", base + "download/app.apk", "isforce", Tables.versionForce, "isShowAlert", 1, "is_hidden", 0,
                "app_url", base + "download/app.apk");
    }

    /** Credentials for the object store of this server, valid one hour. */
    static Object sts(Req r) {
        r.me();
        String token = random(24);
        long until = now() + 3600;
        db.stsTokens.put(token, until);
        return o("StatusCode", "200", "AccessKeyId", "STS." + random(8), "AccessKeySecret", random(16),
                "Expiration", DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(until)),
                "SecurityToken", token);
    }

    /** The caller's key in the location table: the user, or the device when not logged in. */
    static String owner(Req r) {
        User u = r.user();
        return u != null ? u.id : "device:" + r.header("mobile-unid");
    }

    static Double number(String s) {
        try {
            return s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Object location(Req r) {
        String key = owner(r);
        if ((r.s("province") + r.s("city") + r.s("town") + r.s("lng") + r.s("lat")).isEmpty()) {
            db.locations.remove(key);
        } else {
            Loc l = new Loc();
            l.province = r.s("province");
            l.city = r.s("city");
            l.town = r.s("town");
            l.lng = number(r.s("lng"));
            l.lat = number(r.s("lat"));
            db.locations.put(key, l);
        }
        return o("url", base + "h5");
    }

    /** Metres between two places, or MAX_VALUE when either has no coordinates. */
    static double distance(Loc a, Loc b) {
        if (a == null || b == null || a.lat == null || a.lng == null || b.lat == null || b.lng == null) return Double.MAX_VALUE;
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dp = p2 - p1, dl = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** People with a location (or, for initiators, owners of a community), nearest first. */
    static Object near(Req r, boolean initiators) {
        User me = r.user();
        Loc here = db.locations.get(owner(r));
        List<User> found = new ArrayList<>();
        for (User u : db.users.values()) {
            if (me != null && (u.id.equals(me.id) || db.blocked(me.id, u.id) || db.blocked(u.id, me.id))) continue;
            if (u.exitPending || u.completeInfo == 0) continue;
            if (initiators ? db.initiator(u.id) : db.locations.containsKey(u.id)) found.add(u);
        }
        found.sort(Comparator.comparingDouble(u -> distance(here, db.locations.get(u.id))));
        List<Object> list = new ArrayList<>();
        for (User u : page(found, r.i("page", 1), r.i("count", 20))) {
            Loc l = db.locations.get(u.id);
            double d = distance(here, l);
            List<Object> label = new ArrayList<>();
            if (db.initiator(u.id)) label.add(o("type", "initiator", "text", "共同体发起人"));
            if (u.isSell.equals("1")) label.add(o("type", "books", "text", "书籍在售"));
            String where = d == Double.MAX_VALUE ? (l == null ? "" : l.city)
                    : d < 1000 ? (int) d + "m" : String.format("%.1fkm", d / 1000);
            list.add(o("user_id", u.id, "nickname", u.nickname, "head_icon", u.headIcon, "is_angel", toInt(u.isAngel),
                    "sex", toInt(u.sex), "signature", u.signature, "location", where, "city", l == null ? "" : l.city,
                    "label", label));
        }
        return o("list", list);
    }

    static Object womenCommunity(Req r) {
        User u = r.user();
        return o("name", "女性社区", "status", u != null && u.sex.equals("2"), "url", base + "h5/community");
    }
}
