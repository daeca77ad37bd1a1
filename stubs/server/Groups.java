// Stand-in for the app's backend: chat groups, their members and applications, and communities (groups with an address).
package server;

import static server.BackendServer.*;

import server.BackendServer.Req;
import server.Tables.Group;
import server.Tables.GroupApply;
import server.Tables.Loc;
import server.Tables.Member;
import server.Tables.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups live in db.groups with members keyed by uid: create adds the owner with perm "2", and
 * join adds others with "1" up to g.max. Confirmed invitations and community join requests become
 * GroupApply records, which count as pending only for WEEK seconds after creation, until the owner
 * accepts or refuses them. Most changes post an info notice to the members through Im.post.
 * Communities are groups flagged community, ordered by how many address parts match the viewer's
 * stored location.
 */
final class Groups {
    static final long WEEK = 7 * 86400;

    static Group group(String id) {
        Group g = db.groups.get(id);
        if (g == null) throw new Fail(404, "群组不存在");
        return g;
    }

    static Group owned(Req r, User me) {
        Group g = group(r.s("group_id"));
        if (!g.ownerId.equals(me.id)) throw new Fail(403, "只有群主可以操作");
        return g;
    }

    static Object done(Group g, boolean ok) {
        return o("status", ok, "group_id", g.id);
    }

    static Set<String> ids(String csv) {
        Set<String> ids = new LinkedHashSet<>();
        for (String s : csv.split(",")) if (db.users.containsKey(s.trim())) ids.add(s.trim());
        return ids;
    }

    static void join(Group g, String uid, String perm, String inviteUid) {
        if (g.members.containsKey(uid)) return;
        if (g.members.size() >= g.max) throw fail("群成员已满");
        Member m = new Member();
        m.uid = uid;
        m.perm = perm;
        m.inviteUid = inviteUid;
        m.createdAt = now();
        g.members.put(uid, m);
        g.updatedAt = now();
    }

    static Group create(User owner, String name, boolean community) {
        Group g = new Group();
        g.id = db.next();
        g.name = name;
        g.ownerId = owner.id;
        g.community = community;
        g.max = community ? Tables.communityMax : Tables.groupMax;
        g.createdAt = g.updatedAt = now();
        db.groups.put(g.id, g);
        join(g, owner.id, "2", "");
        return g;
    }

    /** An information notification in the group's conversation, seen by the members and those in extra. */
    static void event(Group g, String actor, String text, String... extra) {
        Set<String> viewers = new LinkedHashSet<>(g.members.keySet());
        viewers.addAll(List.of(extra));
        Im.post("GROUP", actor, g.id, "RC:InfoNtf", GSON.toJson(Map.of("message", text)), viewers, false);
    }

    static String names(Set<String> ids) {
        List<String> list = new ArrayList<>();
        for (String uid : ids) list.add(db.users.get(uid).nickname);
        return String.join("、", list);
    }

    /** Members, the owner first. */
    static List<Member> members(Group g) {
        List<Member> list = new ArrayList<>(g.members.values());
        list.sort(Comparator.comparing((Member m) -> !m.uid.equals(g.ownerId)));
        return list;
    }

    static Object add(Req r) {
        User me = r.me();
        Set<String> members = ids(r.s("members"));
        members.remove(me.id);
        if (members.isEmpty()) throw fail("请选择群成员");
        Group g = create(me, me.nickname + "创建的群聊", false);
        for (String uid : members) join(g, uid, "1", me.id);
        event(g, me.id, me.nickname + "邀请" + names(members) + "加入了群聊");
        return done(g, true);
    }

    static Object list(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Group g : db.groups.values()) {
            if (!g.members.containsKey(me.id) || !g.tag.equals("0")) continue;
            list.add(o("name", g.name, "owner_id", g.ownerId, "created_at", date(g.createdAt), "updated_at", date(g.updatedAt),
                    "picture", g.picture, "notice", g.notice, "description", g.description, "is_apply", g.isApply,
                    "is_ban", g.isBan, "group_id", g.id));
        }
        return o("list", page(list, r.i("page", 1), r.i("pageSize", 50)));
    }

    static Object info(Req r) {
        User me = r.me();
        Group g = group(r.s("group_id"));
        Member mine = g.members.get(me.id);
        List<Object> list = new ArrayList<>();
        for (Member m : members(g)) {
            User u = db.users.get(m.uid);
            Tables.Friend f = db.friendsOf(me.id).get(m.uid);
            list.add(o("uid", m.uid, "group_id", g.id, "nickname", u.nickname, "head_icon", u.headIcon, "alias", m.alias,
                    "permission_type", m.perm, "notify_level", "0", "is_avoid", m.isAvoid, "sex", u.sex,
                    "remark_name", f == null ? "" : f.remark, "created_at", "" + m.createdAt));
        }
        // The invite tile (members) and the remove tile (owner) end the first five, the one row the details show.
        int at = Math.min(list.size(), g.ownerId.equals(me.id) ? 3 : 4);
        if (g.ownerId.equals(me.id)) list.add(at, o("uid", "", "group_id", g.id, "nickname", "移除", "head_icon", ""));
        if (mine != null) list.add(at, o("uid", "", "group_id", g.id, "nickname", "邀请", "head_icon", ""));
        return o("id", g.id, "name", g.name, "owner_id", g.ownerId, "notice", g.notice, "tag", g.tag,
                "description", g.description, "picture", g.picture, "is_apply", g.isApply, "max_member_num", "" + g.max,
                "address_name", g.addressName, "member_num", "" + g.members.size(),
                "is_avoid", mine == null ? "0" : mine.isAvoid, "is_ban", g.isBan, "group_id", g.id,
                "created_at", date(g.createdAt), "updated_at", date(g.updatedAt), "member_list", list);
    }

    /** A GroupUserItem: a member (a == null) or an application. */
    static Object userItem(Group g, String uid, Member m, GroupApply a) {
        User u = db.users.get(uid);
        User inviter = db.users.get(a != null ? a.inviteUid : m.inviteUid);
        return o("uid", uid, "id", a != null ? a.id : uid, "group_id", g.id, "nickname", u.nickname,
                "alias", m == null ? "" : m.alias, "permission_type", m == null ? "" : m.perm, "notify_level", "0",
                "is_avoid", m == null ? "0" : m.isAvoid, "is_ban", m == null ? 0 : Accounts.toInt(m.isBan),
                "is_angel", Accounts.toInt(u.isAngel), "sex", u.sex, "created_at", a != null ? a.createdAt : m.createdAt,
                "updated_at", a != null ? a.createdAt : m.createdAt, "head_icon", u.headIcon,
                "message", a == null ? "" : a.message, "can_opt", a != null && a.status.equals("0") ? "1" : "0",
                "invite_nickname", inviter == null ? "" : inviter.nickname, "invite_uid", inviter == null ? "" : inviter.id,
                "type", a == null ? "" : a.kind, "status", a == null ? "" : a.status,
                "remark_name", "");
    }

    static Object userList(Req r) {
        r.me();
        Group g = group(r.s("group_id"));
        List<Object> list = new ArrayList<>();
        for (Member m : page(members(g), r.i("page", 1), r.i("pageSize", 20))) list.add(userItem(g, m.uid, m, null));
        return o("list", list);
    }

    static Object removeMembers(Req r) {
        Group g = owned(r, r.me());
        Set<String> gone = ids(r.s("members"));
        gone.retainAll(g.members.keySet());
        gone.remove(g.ownerId);
        for (String uid : gone) g.members.remove(uid);
        if (!gone.isEmpty()) event(g, g.ownerId, names(gone) + "被移出了群聊", gone.toArray(new String[0]));
        g.updatedAt = now();
        return done(g, true);
    }

    /** Members invite friends: directly, or as applications for the owner when the group confirms invitations. */
    static Object addMembers(Req r) {
        User me = r.me();
        Group g = group(r.s("group_id"));
        if (!g.tag.equals("0")) throw fail("群组已解散");
        if (!g.members.containsKey(me.id)) throw fail("你不是该群成员");
        Set<String> ids = ids(r.s("members"));
        ids.removeAll(g.members.keySet());
        if (ids.isEmpty()) throw fail("所选成员已在群中");
        boolean confirm = g.isApply.equals("1") && !g.ownerId.equals(me.id);
        if (!confirm && g.members.size() + ids.size() > g.max) throw fail("群成员已满");
        for (String uid : ids) {
            if (!confirm) {
                join(g, uid, "1", me.id);
            } else if (pending(g, uid) == null) {
                apply(g, uid, "invite", r.s("reason"), me.id);
            }
        }
        if (!confirm) event(g, me.id, me.nickname + "邀请" + names(ids) + "加入了群聊");
        return done(g, true);
    }

    static GroupApply pending(Group g, String uid) {
        for (GroupApply a : db.groupApplies) {
            if (a.groupId.equals(g.id) && a.uid.equals(uid) && a.status.equals("0") && a.createdAt > now() - WEEK) return a;
        }
        return null;
    }

    static void apply(Group g, String uid, String kind, String message, String inviteUid) {
        GroupApply a = new GroupApply();
        a.id = db.next();
        a.groupId = g.id;
        a.uid = uid;
        a.kind = kind;
        a.message = message;
        a.inviteUid = inviteUid;
        a.createdAt = now();
        db.groupApplies.add(a);
        String who = db.users.get(uid).nickname;
        db.notify(g.ownerId, "群通知", (inviteUid.isEmpty() ? who + "申请加入「" : db.users.get(inviteUid).nickname
                + "邀请" + who + "加入「") + g.name + "」，请及时处理");
    }

    static Object applyList(Req r) {
        Group g = owned(r, r.me());
        List<GroupApply> all = new ArrayList<>();
        for (GroupApply a : db.groupApplies) {
            if (!a.groupId.equals(g.id)) continue;
            if (a.status.equals("0") && a.createdAt <= now() - WEEK) a.status = "3";
            all.add(0, a);
        }
        List<Object> list = new ArrayList<>();
        for (GroupApply a : page(all, r.i("page", 1), r.i("pageSize", 50))) list.add(userItem(g, a.uid, null, a));
        return o("list", list);
    }

    static Object applyOpt(Req r) {
        Group g = owned(r, r.me());
        GroupApply a = db.groupApplies.stream().filter(x -> x.id.equals(r.s("apply_id")) && x.groupId.equals(g.id))
                .findFirst().orElseThrow(() -> fail("申请不存在"));
        if (!a.status.equals("0") || a.createdAt <= now() - WEEK) throw fail("该申请已处理或已过期");
        String status = r.s("status");
        if (status.equals("1")) join(g, a.uid, "1", a.inviteUid);
        if (status.equals("1")) event(g, g.ownerId, db.users.get(a.uid).nickname + "加入了群聊");
        else if (!status.equals("2")) throw fail("参数错误");
        a.status = status;
        db.notify(a.uid, "群通知", "你加入「" + g.name + "」的申请" + (status.equals("1") ? "已通过" : "未通过"));
        return done(g, true);
    }

    static Object setAvoid(Req r) {
        User me = r.me();
        Group g = group(r.s("group_id"));
        Member m = g.members.get(me.id);
        if (m == null) throw fail("你不是该群成员");
        m.isAvoid = r.s("status").equals("1") ? "1" : "0";
        return done(g, true);
    }

    static Object setBan(Req r) {
        Group g = owned(r, r.me());
        Member m = g.members.get(r.s("uid"));
        if (m == null) throw fail("该用户不是群成员");
        m.isBan = r.s("status").equals("1") ? "1" : "0";
        return done(g, true);
    }

    static Object changeOwner(Req r) {
        Group g = owned(r, r.me());
        Member m = g.members.get(r.s("new_uid"));
        if (m == null || m.uid.equals(g.ownerId)) return done(g, false);
        g.members.get(g.ownerId).perm = "1";
        m.perm = "2";
        g.ownerId = m.uid;
        g.updatedAt = now();
        event(g, m.uid, db.users.get(m.uid).nickname + "已成为新群主");
        return done(g, true);
    }

    static Object quit(Req r) {
        User me = r.me();
        Group g = group(r.s("group_id"));
        if (g.ownerId.equals(me.id)) throw fail("群主不能退出，请解散群聊");
        boolean ok = g.members.remove(me.id) != null;
        g.updatedAt = now();
        if (ok) event(g, me.id, me.nickname + "退出了群聊", me.id);
        return done(g, ok);
    }

    static Object dissolve(Req r) {
        Group g = owned(r, r.me());
        g.tag = "1";
        g.updatedAt = now();
        event(g, g.ownerId, "群主已解散该群聊");
        return done(g, true);
    }

    /** Sets whichever of is_apply, is_ban, name and picture the request holds. */
    static Object update(Req r) {
        Group g = owned(r, r.me());
        if (r.f.containsKey("is_apply")) g.isApply = r.s("is_apply").equals("1") ? "1" : "0";
        if (r.f.containsKey("is_ban")) g.isBan = r.s("is_ban").equals("1") ? "1" : "0";
        if (!r.s("name").isEmpty()) g.name = r.s("name");
        if (!r.s("is_apply").isEmpty()) event(g, g.ownerId, g.isApply.equals("1") ? "群主开启了进群验证" : "群主关闭了进群验证");
        if (!r.s("is_ban").isEmpty()) event(g, g.ownerId, g.isBan.equals("1") ? "群主开启了全员禁言" : "群主关闭了全员禁言");
        if (!r.s("name").isEmpty()) event(g, g.ownerId, "群主将群名称修改为" + g.name);
        if (!r.s("picture").isEmpty()) g.picture = r.s("picture");
        g.updatedAt = now();
        return done(g, true);
    }

    static Object setNotice(Req r) {
        Group g = owned(r, r.me());
        g.notice = r.s("notice");
        g.updatedAt = now();
        event(g, g.ownerId, "群主更新了群公告：" + g.notice);
        return done(g, true);
    }

    // Communities

    /** 0 none, 1 application pending, 2 member, 3 owner. */
    static int status(Group g, String uid) {
        if (g.ownerId.equals(uid)) return 3;
        if (g.members.containsKey(uid)) return 2;
        GroupApply a = pending(g, uid);
        return a != null && a.kind.equals("apply") ? 1 : 0;
    }

    static Object item(Group g, String uid) {
        return o("id", g.id, "name", g.name, "member_num", "" + g.members.size(), "picture", g.picture,
                "address_name", g.addressName, "max_member_num", "" + g.max, "owner_id", g.ownerId, "status", status(g, uid));
    }

    /** Open communities, those in the viewer's district, city, then province first, newest next. */
    static List<Group> nearby(Loc here) {
        List<Group> list = new ArrayList<>();
        for (Group g : db.groups.values()) if (g.community && g.tag.equals("0")) list.add(0, g);
        list.sort(Comparator.comparingInt(g -> -closeness(g, here)));
        return list;
    }

    static int closeness(Group g, Loc here) {
        if (here == null) return 0;
        String[] a = g.addressName.split("/");
        String[] h = {here.province, here.city, here.town};
        int n = 0;
        while (n < Math.min(a.length, 3) && !a[n].isEmpty() && a[n].equals(h[n])) n++;
        return n;
    }

    static Object comT(User me, List<Object> list) {
        List<Object> joined = new ArrayList<>(), mine = new ArrayList<>(), near = new ArrayList<>();
        for (Group g : nearby(db.locations.get(me.id))) {
            int s = status(g, me.id);
            (s == 3 ? mine : s == 2 ? joined : near).add(item(g, me.id));
        }
        return o("is_join", joined.isEmpty() ? 0 : 1, "sex", Accounts.toInt(me.sex), "is_creat", me.sex.equals("2") ? 1 : 0,
                "join_info", joined, "my_group", mine, "near_group", near, "list", list);
    }

    static Object communities(Req r) {
        return comT(r.me(), List.of());
    }

    static Object communityList(Req r, String keyword) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Group g : nearby(db.locations.get(me.id))) if (g.name.contains(keyword)) list.add(item(g, me.id));
        return comT(me, page(list, r.i("page", 1), r.i("pageSize", 20)));
    }

    static Group community(String id) {
        Group g = group(id);
        if (!g.community) throw new Fail(404, "共同体不存在");
        return g;
    }

    static Object communityDetail(Req r) {
        User me = r.me();
        Group g = community(r.s("id"));
        return o("sex", Accounts.toInt(me.sex), "id", g.id, "name", g.name, "picture", g.picture,
                "member_num", "" + g.members.size(), "address_name", g.addressName, "created_at", date(g.createdAt),
                "description", g.description, "max_member_num", "" + g.max, "is_owner", g.ownerId.equals(me.id) ? 1 : 0,
                "status", status(g, me.id), "is_apply", Accounts.toInt(g.isApply), "owner_name", db.users.get(g.ownerId).nickname);
    }

    static Object applyJoin(Req r) {
        User me = r.me();
        Group g = community(r.s("group_id"));
        if (!g.tag.equals("0")) throw fail("该共同体已解散");
        if (g.members.containsKey(me.id)) throw fail("你已是该共同体成员");
        if (status(g, me.id) == 1) throw fail("已申请，请等待发起人处理");
        if (!me.sex.equals("2")) throw fail("仅限女性用户加入");
        if (g.members.size() >= g.max) throw fail("人数已满");
        if (g.isApply.equals("1")) apply(g, me.id, "apply", "", "");
        else join(g, me.id, "1", "");
        return Map.of();
    }

    static boolean canCreate(User u) {
        long owned = db.groups.values().stream().filter(g -> g.community && g.tag.equals("0") && g.ownerId.equals(u.id)).count();
        return u.sex.equals("2") && owned < Tables.communityLimit;
    }

    static Object canCreateNext(Req r) {
        return o("is_creat_next", canCreate(r.me()) ? 1 : 0);
    }

    /** The address of the caller's latest community. */
    static Object lastAddress(Req r) {
        User me = r.me();
        Group last = null;
        for (Group g : db.groups.values()) if (g.community && g.ownerId.equals(me.id)) last = g;
        return last == null ? o("address_name", "", "address_view_name", "", "province", "", "city", "", "area", "")
                : o("address_name", last.addressName, "address_view_name", last.addressName.replace("/", ""),
                "province", last.province, "city", last.city, "area", last.area);
    }

    static Object createCommunity(Req r) {
        User me = r.me();
        if (!canCreate(me)) throw fail("暂时不能创建更多共同体");
        String name = Accounts.required(r, "name", "请输入共同体名称");
        if (name.length() > 10) throw fail("名称不能超过10个字");
        if (r.s("description").length() > 200) throw fail("简介不能超过200个字");
        String picture = Accounts.required(r, "picture", "请上传共同体头像");
        String address = Accounts.required(r, "address_name", "请选择地址");
        Group g = create(me, name, true);
        g.picture = picture;
        g.addressName = address;
        g.description = r.s("description");
        g.province = r.s("province");
        g.city = r.s("city");
        g.area = r.s("area");
        return Map.of();
    }

    static Object editCommunity(Req r) {
        User me = r.me();
        Group g = community(r.s("id"));
        if (!g.ownerId.equals(me.id)) throw new Fail(403, "只有发起人可以修改");
        String name = Accounts.required(r, "name", "请输入共同体名称");
        if (name.length() > 10) throw fail("名称不能超过10个字");
        if (r.s("description").length() > 200) throw fail("简介不能超过200个字");
        g.name = name;
        if (!r.s("picture").isEmpty()) g.picture = r.s("picture");
        g.description = r.s("description");
        g.updatedAt = now();
        return Map.of();
    }
}
