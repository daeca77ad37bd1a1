// Stand-in for RongCloud's IM server: the private protocol of the io.rong client stand-in, on the backend stand-in.
package server;

import static server.BackendServer.*;

import server.BackendServer.Req;
import server.Tables.Group;
import server.Tables.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Form-encoded POSTs under im/, answered in the backend's envelope. The caller is named by "imToken", the token that
 * v1/friend/get-ryun-token issued. A conversation is (type, targetId) from the caller's side: PRIVATE with the other
 * user's id, GROUP with a group of the backend. Message contents are kept as the client encoded them.
 */
final class Im {
    static final String REJECTED = "您的消息已经发出，但被对方拒收";
    /** A client that has not polled for this long is offline. */
    static final long ONLINE_MS = 10_000;

    static final class Msg {
        long id, sentTime;
        String type, sender, target, objectName, content;
        /** Sent through im/send: its sender's client has it already, so polls leave it out for the sender. */
        boolean sent;
        Set<String> viewers;
    }

    static final class Conv {
        String type, target;
        long lastId, time;
        int unread;
    }

    /** The IM part of Tables (one per run). Keys of the maps are "&lt;owner&gt;|&lt;type&gt;|&lt;target&gt;". */
    static final class Store {
        final List<Msg> messages = new ArrayList<>();          // index = id - 1
        final Map<String, Conv> convs = new LinkedHashMap<>();
        final Map<String, Long> cleared = new HashMap<>();     // messages up to this id are gone for the owner
        final Map<String, Integer> notify = new HashMap<>();   // 0 do not disturb, 1 notify
        final Map<String, Long> seen = new HashMap<>();        // uid -> last connect or poll (ms)
        final Map<String, Set<String>> subs = new HashMap<>(); // uid -> users whose online status it follows
    }

    static Object disconnect(Req r) {
        db.im.seen.remove(me(r).id);
        return Map.of();
    }

    static Object read(Req r) {
        Conv c = db.im.convs.get(key(me(r).id, r));
        if (c != null) c.unread = 0;
        return Map.of();
    }

    static Object notifyStatus(Req r) {
        db.im.notify.put(key(me(r).id, r), r.i("status", 1));
        return Map.of();
    }

    static Object remove(Req r) {
        db.im.convs.remove(key(me(r).id, r));
        return Map.of();
    }

    static User me(Req r) {
        String t = r.s("imToken");
        for (User u : db.users.values()) if (!t.isEmpty() && t.equals(u.rongToken)) return u;
        throw new Fail(31004, "token无效");
    }

    static String key(String owner, String type, String target) {
        return owner + "|" + type + "|" + target;
    }

    static String key(String owner, Req r) {
        return key(owner, type(r), r.s("targetId"));
    }

    static String type(Req r) {
        String t = r.s("type");
        if (!t.equals("PRIVATE") && !t.equals("GROUP")) throw new Fail(33003, "会话类型错误");
        return t;
    }

    static long ms() {
        return System.currentTimeMillis();
    }

    /** The conversation's target as the viewer sees it. */
    static String target(Msg m, String viewer) {
        return m.type.equals("GROUP") || !viewer.equals(m.target) ? m.target : m.sender;
    }

    static Object json(Msg m, String viewer) {
        return o("id", m.id, "type", m.type, "targetId", target(m, viewer), "senderId", m.sender,
                "objectName", m.objectName, "content", m.content, "sentTime", m.sentTime);
    }

    /** Stores a message for its viewers and counts it unread for each of them but its sender (notices are not counted). */
    static Msg post(String type, String sender, String target, String objectName, String content, Set<String> viewers,
                    boolean sent) {
        Store s = db.im;
        Msg m = new Msg();
        m.id = s.messages.size() + 1;
        m.type = type;
        m.sender = sender;
        m.target = target;
        m.objectName = objectName;
        m.content = content;
        m.sentTime = ms();
        m.sent = sent;
        m.viewers = viewers;
        s.messages.add(m);
        for (String v : viewers) {
            Conv c = s.convs.computeIfAbsent(key(v, type, target(m, v)), k -> new Conv());
            c.type = type;
            c.target = target(m, v);
            c.lastId = m.id;
            c.time = m.sentTime;
            if (!v.equals(sender) && !objectName.equals("RC:InfoNtf")) c.unread++;
        }
        return m;
    }

    static Object connect(Req r) {
        User u = me(r);
        db.im.seen.put(u.id, ms());
        return o("userId", u.id, "lastId", db.im.messages.size());
    }

    /** Messages for the caller after "since", and the id to ask from next time. */
    static Object poll(Req r) {
        User u = me(r);
        db.im.seen.put(u.id, ms());
        long since = Long.parseLong(r.s("since").isEmpty() ? "0" : r.s("since"));
        List<Object> list = new ArrayList<>();
        List<Msg> all = db.im.messages;
        for (int i = (int) Math.max(0, since); i < all.size(); i++) {
            Msg m = all.get(i);
            if (m.viewers.contains(u.id) && !(m.sent && m.sender.equals(u.id))) list.add(json(m, u.id));
        }
        return o("messages", list, "lastId", all.size());
    }

    /**
     * A private message reaches a user who has the sender as a friend and has not blocked them; otherwise only the
     * sender keeps it, with a notification, and the answer is 405. A group message reaches every member; a muted
     * group or member may not send (the owner may).
     */
    static Object send(Req r) {
        User me = me(r);
        String type = type(r), target = r.s("targetId"), name = r.s("objectName"), content = r.s("content");
        if (name.isEmpty()) throw new Fail(33003, "消息类型为空");
        Set<String> viewers = new LinkedHashSet<>();
        viewers.add(me.id);
        if (type.equals("PRIVATE")) {
            if (!db.users.containsKey(target)) throw new Fail(33003, "用户不存在");
            if (!db.friendsOf(target).containsKey(me.id) || db.blocked(target, me.id)) {
                post(type, me.id, target, name, content, viewers, true);
                post(type, me.id, target, "RC:InfoNtf", GSON.toJson(Map.of("message", REJECTED)), viewers, false);
                throw new Fail(405, REJECTED);
            }
            viewers.add(target);
        } else {
            Group g = db.groups.get(target);
            if (g == null || !g.tag.equals("0") || !g.members.containsKey(me.id)) throw new Fail(22406, "你不在该群组中");
            if (!g.ownerId.equals(me.id) && (g.isBan.equals("1") || g.members.get(me.id).isBan.equals("1")))
                throw new Fail(22408, "你已被禁言");
            viewers.addAll(g.members.keySet());
        }
        return json(post(type, me.id, target, name, content, viewers, true), me.id);
    }

    static Msg latest(String uid, Conv c) {
        long cleared = db.im.cleared.getOrDefault(key(uid, c.type, c.target), 0L);
        return c.lastId > cleared ? db.im.messages.get((int) c.lastId - 1) : null;
    }

    /** The caller's conversations, the latest first. */
    static Object conversations(Req r) {
        User u = me(r);
        List<Conv> mine = new ArrayList<>();
        String prefix = u.id + "|";
        for (Map.Entry<String, Conv> e : db.im.convs.entrySet()) if (e.getKey().startsWith(prefix)) mine.add(e.getValue());
        mine.sort(Comparator.comparingLong((Conv c) -> c.time).reversed());
        List<Object> list = new ArrayList<>();
        for (Conv c : mine) {
            Msg m = latest(u.id, c);
            list.add(o("type", c.type, "targetId", c.target, "unread", c.unread, "sentTime", c.time,
                    "notify", db.im.notify.getOrDefault(key(u.id, c.type, c.target), 1),
                    "latest", m == null ? null : json(m, u.id)));
        }
        return o("list", list);
    }

    static boolean in(Msg m, String uid, String type, String target) {
        return m.type.equals(type) && m.viewers.contains(uid) && target(m, uid).equals(target);
    }

    /** Up to "count" messages before the id "before" (0: the newest), oldest first. */
    static Object history(Req r) {
        User u = me(r);
        String type = type(r), target = r.s("targetId");
        long cleared = db.im.cleared.getOrDefault(key(u.id, type, target), 0L), before = r.i("before", 0);
        int count = r.i("count", 20);
        List<Object> list = new ArrayList<>();
        List<Msg> all = db.im.messages;
        for (int i = (int) (before > 0 ? before - 1 : all.size()) - 1; i >= cleared && list.size() < count; i--) {
            Msg m = all.get(i);
            if (in(m, u.id, type, target)) list.add(0, json(m, u.id));
        }
        return o("list", list);
    }

    /** Hides the caller's messages of a conversation sent up to "recordTime" (0: all of them). */
    static Object clean(Req r) {
        User u = me(r);
        String type = type(r), target = r.s("targetId");
        long time = Long.parseLong(r.s("recordTime").isEmpty() ? "0" : r.s("recordTime")), upTo = 0;
        for (Msg m : db.im.messages) if (in(m, u.id, type, target) && (time <= 0 || m.sentTime <= time)) upTo = m.id;
        db.im.cleared.merge(key(u.id, type, target), upTo, Math::max);
        return Map.of();
    }

    /** Name and portrait of a user or a group. */
    static Object info(Req r) {
        me(r);
        String id = r.s("targetId");
        if (type(r).equals("GROUP")) {
            Group g = db.groups.get(id);
            if (g == null) throw new Fail(404, "群组不存在");
            return o("id", g.id, "name", g.name, "portrait", g.picture);
        }
        User u = Friends.user(id);
        return o("id", u.id, "name", u.nickname, "portrait", u.headIcon);
    }

    static Set<String> csv(String s) {
        Set<String> set = new LinkedHashSet<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) set.add(x.trim());
        return set;
    }

    static Object subscribe(Req r) {
        Set<String> subs = db.im.subs.computeIfAbsent(me(r).id, k -> new HashSet<>());
        if (r.s("on").equals("1")) subs.addAll(csv(r.s("userIds")));
        else subs.removeAll(csv(r.s("userIds")));
        return Map.of();
    }

    /** Online status of the asked users the caller follows: a detail for the phone, one for a PC (never online). */
    static Object status(Req r) {
        Set<String> subs = db.im.subs.getOrDefault(me(r).id, Set.of());
        List<Object> list = new ArrayList<>();
        for (String id : csv(r.s("userIds"))) {
            if (!subs.contains(id)) continue;
            Long seen = db.im.seen.get(id);
            int online = seen != null && ms() - seen < ONLINE_MS ? 1 : 0;
            list.add(o("userId", id, "details", List.of(o("platform", "Android", "value", online),
                    o("platform", "PC", "value", 0))));
        }
        return o("list", list);
    }

    /** The caller's friends, for the contact card. */
    static Object contacts(Req r) {
        User me = me(r);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Tables.Friend> e : db.friendsOf(me.id).entrySet()) {
            User u = db.users.get(e.getKey());
            list.add(o("id", u.id, "name", u.nickname, "portrait", u.headIcon, "alias", e.getValue().remark));
        }
        return o("list", list);
    }

    /** A picture of an image message (base64 in "data"), served back at the URL returned. */
    static Object upload(Req r) {
        me(r);
        Tables.Obj o = new Tables.Obj();
        o.data = Base64.getDecoder().decode(r.s("data"));
        o.type = "image/jpeg";
        String path = "im/" + random(8) + ".jpg";
        db.objects.put(path, o);
        return o("url", base + path);
    }
}
