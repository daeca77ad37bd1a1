// Stand-in for the app's backend: its in-memory tables, the settings and the seed data.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state of one run of the server. BackendServer.db holds the current one. */
final class Tables {

    static final class User {
        String id, mobile, password, inviteCode, nickname = "", headIcon = "", sex = "0", signature = "", address = "",
                area = "", cityShop = "", birthday = "", job = "", isSell = "0", isAngel = "0", inviterId = "",
                pushToken = "", rongToken, exitReason = "";
        final Set<String> earlierInviteCodes = new HashSet<>(); // replaced by refresh-invite-code, still accepted
        int completeInfo;
        boolean exitPending;
        long createdAt, exitAt;
    }

    static final class Session {
        String token, refresh, userId, k;
        long expiresAt, refreshExpiresAt;
    }

    static final class Code {
        String code;
        long expiresAt;
    }

    static final class Loc {
        String province, city, town;
        Double lng, lat;
    }

    static final class Friend {
        String remark = "";
        long createdAt;
    }

    static final class FriendReq {
        String id, from, to, message, status = "0";
        boolean read;
        long createdAt, updatedAt;
    }

    static final class Group {
        String id, name, ownerId, picture = "", notice = "", description = "", isApply = "0", isBan = "0", tag = "0",
                addressName = "", province = "", city = "", area = "";
        boolean community;
        int max;
        long createdAt, updatedAt;
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    static final class Member {
        String uid, perm, alias = "", isAvoid = "0", isBan = "0", inviteUid = "";
        long createdAt;
    }

    /** A request to join a group: kind "apply" (by the user) or "invite" (by a member). */
    static final class GroupApply {
        String id, groupId, uid, inviteUid = "", message = "", kind, status = "0";
        long createdAt;
    }

    static final class Wish {
        String id, uid, content, status = "0", reason = "", checkReason = "", sysDel = "0";
        boolean deleted;
        long createdAt, updatedAt;
        final Set<String> likes = new HashSet<>();
    }

    static final class Word {
        String id, uid, content, reason, isAnonymity, isCheck = "0", checkUid = "", checkReason = "", status = "1";
        boolean deleted;
        long createdAt, updatedAt, checkTs;
    }

    /** Read from questions.json by Gson, so the names are the JSON names. */
    static final class Question {
        String id, lib_id, title, type, right_option, answer_analysis, source, award;
        List<Map<String, String>> options, imgs;
    }

    static final class Answer {
        String id, uid, questionId, libId, submit, correct, award, date;
        long createdAt;
    }

    static final class Bill {
        String id, uid, accountType, name, amount, totalAmount, isIn;
        long createdAt;
    }

    /** uid null: a notice for everybody. */
    static final class Notice {
        String id, messageId, uid, message, content;
        long createdAt;
    }

    static final class Obj {
        byte[] data;
        String type;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();          // "<purpose>:<mobile>"
    final Map<String, Loc> locations = new HashMap<>();       // user id, or "device:<mobile-unid>"
    final Map<String, Map<String, Friend>> friends = new HashMap<>();
    final List<FriendReq> friendReqs = new ArrayList<>();
    final Map<String, Set<String>> blacklist = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<GroupApply> groupApplies = new ArrayList<>();
    final Map<String, Wish> wishes = new LinkedHashMap<>();
    final List<Word> words = new ArrayList<>();
    final List<Question> questions;
    final List<Answer> answers = new ArrayList<>();
    final Map<String, Map<String, Long>> gems = new HashMap<>(); // uid -> account type -> balance
    final List<Bill> bills = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Set<String> noticeReads = new HashSet<>();         // "<uid>:<notice id>"
    final List<Map<String, String>> reports = new ArrayList<>(), advice = new ArrayList<>();
    final Map<String, Long> stsTokens = new HashMap<>();      // SecurityToken -> expiry (s)
    final Map<String, Obj> objects = new HashMap<>();         // path of the object URL -> bytes
    final Im.Store im = new Im.Store();                       // the IM server's messages and conversations

    // Settings of the stand-in
    static String version, versionIntro = "修复已知问题，提升稳定性", versionForce = "0"; // version: update.version, read at start
    static final Set<String> adminMobiles = new HashSet<>(List.of("13800000000")); // word and wish moderators
    static int communityLimit = 1, communityMax = 200, groupMax = 500;
    static final String[] GEM_NAMES = {"", "宝石", "娲主新知石", "未来新知石", "人工智能石", "贡献石"};
    static final String[] LIB_NAMES = {"", "娲主新知", "未来新知", "人工智能"};
    static final String[] JOBS = {"学生", "教师", "医生", "工程师", "设计师", "程序员", "公务员", "销售", "自由职业", "其他"};
    static final String[][] REPORT_TYPES = {{}, {"色情低俗", "骚扰谩骂", "欺诈骗钱", "广告营销", "冒充他人", "其他"},
            {"色情低俗", "违法犯罪", "欺诈骗钱", "广告营销", "其他"}};
    static final String[][] BANNERS = {{"欢迎来到共同体", "h5/community", "1"}, {"每日练习", "h5/practise", "2"}};

    /** Province → city → district, as area-list returns it. */
    final List<Map<String, Object>> areas;
    private long seq = 100000;

    Tables() {
        Gson gson = new Gson();
        areas = gson.fromJson(read("areas.json"), new TypeToken<List<Map<String, Object>>>() { }.getType());
        questions = gson.fromJson(read("questions.json"), new TypeToken<List<Question>>() { }.getType());
        Notice n = new Notice();
        n.id = next();
        n.messageId = n.id;
        n.message = "系统通知";
        n.content = "欢迎使用，完善资料后即可认识附近的朋友";
        n.createdAt = BackendServer.now();
        notices.add(n);
    }

    private static InputStreamReader read(String name) {
        return new InputStreamReader(BackendServer.class.getResourceAsStream(name), StandardCharsets.UTF_8);
    }

    synchronized String next() {
        return String.valueOf(++seq);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    Map<String, Friend> friendsOf(String uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    boolean blocked(String owner, String other) {
        return blacklist.getOrDefault(owner, Set.of()).contains(other);
    }

    /** A community the user owns and has not dissolved. */
    boolean initiator(String uid) {
        for (Group g : groups.values()) if (g.community && g.tag.equals("0") && g.ownerId.equals(uid)) return true;
        return false;
    }

    void notify(String uid, String category, String content) {
        Notice n = new Notice();
        n.id = next();
        n.messageId = n.id;
        n.uid = uid;
        n.message = category;
        n.content = content;
        n.createdAt = BackendServer.now();
        notices.add(n);
    }

    /** Adds amount to a gem account and writes the bill. */
    void credit(String uid, String type, long amount, String name) {
        Map<String, Long> acc = gems.computeIfAbsent(uid, k -> new HashMap<>());
        long total = acc.merge(type, amount, Long::sum);
        Bill b = new Bill();
        b.id = next();
        b.uid = uid;
        b.accountType = type;
        b.name = name;
        b.amount = String.valueOf(Math.abs(amount));
        b.totalAmount = String.valueOf(total);
        b.isIn = amount >= 0 ? "1" : "0";
        b.createdAt = BackendServer.now();
        bills.add(b);
    }
}
