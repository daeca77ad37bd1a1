// Stand-in for the app's backend: friends, friend requests and the black list.
package server;

import static server.BackendServer.*;

import server.BackendServer.Req;
import server.Tables.Friend;
import server.Tables.FriendReq;
import server.Tables.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Keeps friendships, friend requests and a per-user black list in the shared in-memory db.
 * Requests move from pending "0" to accepted "1" or refused "2". A repeated request refreshes the
 * existing pending one instead of adding a new one. Listing received requests marks each returned
 * page as read. Accepting adds the friendship in both directions. Failures are thrown as Fail.
 */
final class Friends {

    static User user(String id) {
        User u = db.users.get(id);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    static long unreadRequests(String uid) {
        return db.friendReqs.stream().filter(q -> q.to.equals(uid) && q.status.equals("0") && !q.read).count();
    }

    static Object list(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Friend> e : db.friendsOf(me.id).entrySet()) {
            User u = db.users.get(e.getKey());
            Friend f = e.getValue();
            list.add(o("id", me.id + "-" + u.id, "uid", me.id, "friend_uid", u.id, "updated_at", "" + f.createdAt,
                    "created_at", "" + f.createdAt, "isdel", "0", "nickname", u.nickname, "remark_name", f.remark,
                    "head_icon", u.headIcon, "sex", Accounts.toInt(u.sex), "initial", ""));
        }
        return o("list", list, "pageinfo", o("page", 1, "pageSize", list.size(), "total", list.size()),
                "new_friend_count", "" + unreadRequests(me.id));
    }

    /** Requests received, newest first; listing them marks them read. */
    static Object applyList(Req r) {
        User me = r.me();
        List<FriendReq> all = new ArrayList<>();
        for (FriendReq q : db.friendReqs) if (q.to.equals(me.id)) all.add(q);
        all.sort(Comparator.comparingLong((FriendReq q) -> q.updatedAt).reversed());
        List<Object> list = new ArrayList<>();
        for (FriendReq q : page(all, r.i("page", 1), r.i("pageSize", 50))) {
            User u = db.users.get(q.from);
            list.add(o("id", q.id, "uid", me.id, "friend_is_angel", Accounts.toInt(u.isAngel), "friend_uid", u.id,
                    "message", q.message, "status", q.status, "isread", q.read ? "1" : "0", "friend_head_icon", u.headIcon,
                    "created_at", "" + q.createdAt, "updated_at", "" + q.updatedAt, "friend_nickname", u.nickname,
                    "friend_sex", u.sex, "group", ""));
            q.read = true;
        }
        return o("list", list, "pageinfo", o("page", r.i("page", 1), "pageSize", r.i("pageSize", 50), "total", all.size()));
    }

    static Object apply(Req r) {
        User me = r.me(), u = user(r.s("friend_uid"));
        if (u.id.equals(me.id)) throw fail("不能添加自己为好友");
        if (db.friendsOf(me.id).containsKey(u.id)) throw fail("你们已经是好友了");
        if (db.blocked(u.id, me.id)) throw fail("对方拒绝接收你的好友请求");
        if (r.s("message").length() > 20) throw fail("验证消息不能超过20个字");
        FriendReq q = db.friendReqs.stream().filter(x -> x.from.equals(me.id) && x.to.equals(u.id) && x.status.equals("0"))
                .findFirst().orElse(null);
        if (q == null) {
            q = new FriendReq();
            q.id = db.next();
            q.from = me.id;
            q.to = u.id;
            q.createdAt = now();
            db.friendReqs.add(q);
        }
        q.message = r.s("message");
        q.read = false;
        q.updatedAt = now();
        return o("status", true);
    }

    /** status 1 accepts the pending request of friend_uid, 2 refuses it. */
    static Object applyOpt(Req r) {
        User me = r.me();
        String status = r.s("status");
        if (!status.equals("1") && !status.equals("2")) throw fail("参数错误");
        FriendReq q = db.friendReqs.stream()
                .filter(x -> x.from.equals(r.s("friend_uid")) && x.to.equals(me.id) && x.status.equals("0"))
                .findFirst().orElseThrow(() -> fail("好友申请不存在或已处理"));
        q.status = status;
        q.read = true;
        q.updatedAt = now();
        if (status.equals("1")) {
            Friend a = new Friend(), b = new Friend();
            a.createdAt = b.createdAt = now();
            db.friendsOf(me.id).putIfAbsent(q.from, a);
            db.friendsOf(q.from).putIfAbsent(me.id, b);
        }
        return o("status", true);
    }

    static Object delete(Req r) {
        User me = r.me();
        String other = r.s("friend_uid");
        boolean removed = db.friendsOf(me.id).remove(other) != null;
        db.friendsOf(other).remove(me.id);
        return o("status", removed);
    }

    static Object remark(Req r) {
        Friend f = db.friendsOf(r.me().id).get(r.s("friend_uid"));
        if (f == null) throw fail("对方不是你的好友");
        f.remark = r.s("remark_name");
        return o("status", true);
    }

    static Object isBlack(Req r) {
        return o("status", db.blocked(r.me().id, r.s("other_uid")) ? 1 : 0);
    }

    static Object black(Req r, boolean add) {
        User me = r.me(), u = user(r.s("other_uid"));
        if (add) db.blacklist.computeIfAbsent(me.id, k -> new HashSet<>()).add(u.id);
        else db.blacklist.getOrDefault(me.id, new HashSet<>()).remove(u.id);
        return Map.of();
    }
}
