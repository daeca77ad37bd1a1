// Stand-in for the app's backend: wishes, words, the daily quiz, notices, reports, feedback, gems and bills, banners.
package server;

import static server.BackendServer.*;

import server.BackendServer.Req;
import server.Tables.Answer;
import server.Tables.Bill;
import server.Tables.Notice;
import server.Tables.Question;
import server.Tables.User;
import server.Tables.Wish;
import server.Tables.Word;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

final class Content {

    /** Word and wish moderators: the mobiles in Tables.adminMobiles. */
    static boolean admin(User u) {
        return Tables.adminMobiles.contains(u.mobile);
    }

    static User moderator(Req r) {
        User u = r.me();
        if (!admin(u)) throw new Fail(403, "没有审核权限");
        return u;
    }

    /** "yyyy-M" → "yyyy-MM"; empty: this month. */
    static String month(String s) {
        try {
            return s.isEmpty() ? format(now(), "yyyy-MM") : YearMonth.parse(s, DateTimeFormatter.ofPattern("y-M")).toString();
        } catch (DateTimeParseException e) {
            throw fail("月份格式不正确");
        }
    }

    static boolean inMonth(long secs, String month) {
        return format(secs, "yyyy-MM").equals(month);
    }

    // Wishes: status 0 pending, 1 approved, 2 rejected

    static Wish wish(Req r) {
        Wish w = db.wishes.get(r.s("wish_id"));
        if (w == null || w.deleted) throw new Fail(404, "心愿不存在");
        return w;
    }

    static boolean visible(Wish w) {
        return !w.deleted && w.status.equals("1") && w.sysDel.equals("0");
    }

    static List<Wish> wishes(Predicate<Wish> p) {
        List<Wish> list = new ArrayList<>();
        for (Wish w : db.wishes.values()) if (p.test(w)) list.add(0, w);
        return list;
    }

    static Object wishItem(Wish w, User me) {
        return o("is_like", w.likes.contains(me.id) ? "1" : "0", "count", "" + w.likes.size(), "content", w.content,
                "wish_id", w.id, "updated_at", date(w.updatedAt), "status", w.status, "sys_del", w.sysDel,
                "created_at", date(w.createdAt), "reason", w.reason, "check_reason", w.checkReason);
    }

    static Object detailItem(Wish w, User me) {
        User u = db.users.get(w.uid);
        return o("id", w.id, "uid", w.uid, "content", w.content, "wish_id", w.id, "nickname", u.nickname,
                "count", "" + w.likes.size(), "is_like", w.likes.contains(me.id), "head_icon", u.headIcon);
    }

    static Object wishAdd(Req r) {
        User me = r.me();
        Wish w = new Wish();
        w.content = Accounts.required(r, "content", "请输入心愿内容");
        w.id = db.next();
        w.uid = me.id;
        w.createdAt = w.updatedAt = now();
        db.wishes.put(w.id, w);
        return o("status", true);
    }

    static Object myWishes(Req r) {
        User me = r.me();
        String month = month(r.s("date"));
        List<Object> list = new ArrayList<>();
        for (Wish w : wishes(w -> !w.deleted && w.uid.equals(me.id) && inMonth(w.createdAt, month))) list.add(wishItem(w, me));
        return o("list", page(list, r.i("page", 1), r.i("count", 10)));
    }

    static Object wishDelete(Req r) {
        User me = r.me();
        Wish w = db.wishes.get(r.s("wish_id"));
        boolean ok = w != null && !w.deleted && w.uid.equals(me.id);
        if (ok) w.deleted = true;
        return o("status", ok);
    }

    static Object wishReviewList(Req r) {
        User me = moderator(r);
        String month = month(r.s("date"));
        boolean done = r.s("status").equals("1");
        List<Object> all = new ArrayList<>();
        for (Wish w : wishes(w -> !w.deleted && w.status.equals("0") != done && inMonth(w.createdAt, month))) all.add(wishItem(w, me));
        int page = r.i("page", 1), count = r.i("count", 20);
        return o("list", page(all, page, count), "is_next", all.size() > page * count ? "1" : "0");
    }

    static Object wishReview(Req r) {
        moderator(r);
        Wish w = wish(r);
        String status = r.s("status");
        if (!w.status.equals("0") || !(status.equals("1") || status.equals("2"))) return o("status", false);
        w.status = status;
        if (status.equals("2")) w.reason = w.checkReason = r.s("reason");
        w.updatedAt = now();
        db.notify(w.uid, "审核通知", "你的心愿" + (status.equals("1") ? "已通过审核" : "未通过审核：" + w.reason));
        return o("status", true);
    }

    /** Approved wishes, newest first (type 2: shuffled), five to a lantern screen. */
    static Object wishWall(Req r) {
        List<Wish> all = wishes(Content::visible);
        if (r.s("type").equals("2")) Collections.shuffle(all, RND);
        List<Object> screens = new ArrayList<>();
        List<Object> screen = null;
        for (Wish w : page(all, r.i("page", 1), r.i("count", 20))) {
            if (screen == null || screen.size() == 5) screens.add(screen = new ArrayList<>());
            User u = db.users.get(w.uid);
            screen.add(o("id", w.id, "name", u.nickname, "wish_id", w.id, "nick_name", u.nickname, "content", w.content,
                    "head_icon", u.headIcon));
        }
        return o("list", screens);
    }

    static Object wishDetail(Req r) {
        User me = r.me();
        Wish w = wish(r);
        if (!visible(w) && !w.uid.equals(me.id)) throw new Fail(404, "心愿不存在");
        return detailItem(w, me);
    }

    /** The wish, then the other approved wishes. */
    static Object wishSlips(Req r) {
        User me = r.me();
        Wish first = wish(r);
        List<Wish> all = wishes(w -> visible(w) && w != first);
        all.add(0, first);
        List<Object> list = new ArrayList<>();
        for (Wish w : page(all, r.i("page", 1), r.i("count", 20))) list.add(detailItem(w, me));
        return o("list", list);
    }

    static Object wishLike(Req r) {
        User me = r.me();
        Wish w = wish(r);
        if (!visible(w)) throw new Fail(404, "心愿不存在");
        if (r.s("is_like").equals("1")) w.likes.add(me.id);
        else w.likes.remove(me.id);
        return o("status", true);
    }

    static Object userWishes(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Wish w : page(wishes(w -> visible(w) && w.uid.equals(r.s("uid"))), r.i("page", 1), r.i("count", 20))) {
            list.add(o("is_like", w.likes.contains(me.id), "count", "" + w.likes.size(), "content", w.content,
                    "wish_id", w.id, "created_at", date(w.createdAt)));
        }
        return o("list", list);
    }

    // Words: is_check 0 pending, 1 approved, 2 rejected; times are Unix seconds as strings

    static Map<String, Object> wordItem(Word w) {
        return o("id", w.id, "uid", w.uid, "content", w.content, "reason", w.reason, "is_anonymity", w.isAnonymity,
                "status", w.status, "check_uid", w.checkUid, "check_reason", w.checkReason, "is_del", w.deleted ? "1" : "0",
                "is_check", w.isCheck, "check_ts", "" + w.checkTs, "created_at", "" + w.createdAt,
                "updated_at", "" + w.updatedAt);
    }

    static Word word(Req r, String uid) {
        for (Word w : db.words) if (w.id.equals(r.s("id")) && !w.deleted && (uid == null || w.uid.equals(uid))) return w;
        return null;
    }

    static Object wordSend(Req r) {
        User me = r.me();
        Word w = new Word();
        w.content = Accounts.required(r, "word", "请输入内容");
        w.id = db.next();
        w.uid = me.id;
        w.reason = r.s("reason");
        w.isAnonymity = r.s("is_anonymous").equals("1") ? "1" : "0";
        w.createdAt = w.updatedAt = now();
        db.words.add(w);
        return Map.of();
    }

    static Object wordRandom(Req r) {
        User me = r.me();
        List<Word> ok = new ArrayList<>(), others = new ArrayList<>();
        for (Word w : db.words) {
            if (w.deleted || !w.isCheck.equals("1") || !w.status.equals("1")) continue;
            ok.add(w);
            if (!w.uid.equals(me.id)) others.add(w);
        }
        List<Word> from = others.isEmpty() ? ok : others;
        if (from.isEmpty()) throw new Fail(404, "暂时没有献言");
        Map<String, Object> item = wordItem(from.get(RND.nextInt(from.size())));
        item.put("is_reward", "0");
        item.put("num", "" + ok.size());
        return item;
    }

    /** Words of a month, id descending below last_id: the caller's own, or (review) everybody's by auth_status. */
    static Object words(Req r, boolean review) {
        User me = review ? moderator(r) : r.me();
        String month = month(r.s("month"));
        long last = Accounts.toInt(r.s("last_id"));
        boolean done = r.s("auth_status").equals("1");
        List<Word> all = new ArrayList<>();
        for (Word w : db.words) {
            if (w.deleted || !inMonth(w.createdAt, month) || (last > 0 && Long.parseLong(w.id) >= last)) continue;
            if (review ? w.isCheck.equals("0") != done : w.uid.equals(me.id)) all.add(0, w);
        }
        int limit = Math.max(1, r.i("limit", 10));
        List<Object> list = new ArrayList<>();
        for (Word w : all.subList(0, Math.min(limit, all.size()))) list.add(wordItem(w));
        return o("list", list, "is_next", all.size() > limit ? "1" : "0");
    }

    static Object wordDelete(Req r) {
        Word w = word(r, r.me().id);
        if (w == null) throw new Fail(500, "删除失败");
        w.deleted = true;
        w.updatedAt = now();
        return o("list", List.of(), "is_next", "0");
    }

    /** desc "" approves, otherwise it is the reason of the rejection. */
    static Object wordReview(Req r) {
        User me = moderator(r);
        Word w = word(r, null);
        if (w == null || !w.isCheck.equals("0")) throw new Fail(500, "审核失败");
        String desc = r.s("desc");
        w.isCheck = desc.isEmpty() ? "1" : "2";
        w.checkReason = desc;
        w.checkUid = me.id;
        w.checkTs = w.updatedAt = now();
        db.notify(w.uid, "审核通知", "你的献言" + (desc.isEmpty() ? "已通过审核" : "未通过审核：" + desc));
        return o("list", List.of(), "is_next", "0");
    }

    // Daily quiz: three questions a day per library

    static String today() {
        return format(now(), "yyyy-MM-dd");
    }

    static List<Answer> answers(String uid, String lib, String date) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : db.answers) if (a.uid.equals(uid) && a.libId.equals(lib) && a.date.equals(date)) list.add(a);
        return list;
    }

    static Question question(String id) {
        for (Question q : db.questions) if (q.id.equals(id)) return q;
        throw new Fail(404, "题目不存在");
    }

    static String lib(Req r) {
        int lib = r.i("lib_id", 0);
        if (lib < 1 || lib >= Tables.LIB_NAMES.length) throw fail("题库不存在");
        return "" + lib;
    }

    /** QuesNumEntity: the question, and with an answer its result; the solution only once answered. */
    static Object ques(Question q, Answer a, int answered) {
        List<Object> imgs = new ArrayList<>(); // questions.json gives each picture's path on this server
        if (q.imgs != null) for (Map<String, String> i : q.imgs) imgs.add(o("id", i.get("id"), "url", base + i.get("url")));
        return o("award", a == null ? q.award : a.award, "isCorrect", a == null ? "" : a.correct,
                "right_option", a == null ? "" : q.right_option, "answer_analysis", a == null ? "" : q.answer_analysis,
                "source", q.source, "imgs", imgs, "submit_answer", a == null ? "" : a.submit,
                "lib_id", q.lib_id, "id", q.id, "title", q.title, "answer_num", "" + answered, "type", q.type,
                "options", q.options);
    }

    static Set<String> heads(String s) {
        Set<String> set = new TreeSet<>();
        for (String h : s.split(",")) if (!h.isBlank()) set.add(h.trim().toUpperCase());
        return set;
    }

    static Object todayQuestion(Req r) {
        User me = r.me();
        String lib = lib(r);
        List<Answer> today = answers(me.id, lib, today());
        if (today.size() >= 3) throw new Fail(422, "今日答题次数已用完");
        Set<String> ever = new HashSet<>(), now = new HashSet<>();
        for (Answer a : db.answers) if (a.uid.equals(me.id)) ever.add(a.questionId);
        for (Answer a : today) now.add(a.questionId);
        Question next = null;
        for (Question q : db.questions) {
            if (!q.lib_id.equals(lib) || now.contains(q.id)) continue;
            if (next == null || ever.contains(next.id) && !ever.contains(q.id)) next = q;
        }
        if (next == null) throw new Fail(422, "今日答题次数已用完");
        return ques(next, null, today.size());
    }

    static Object answer(Req r) {
        User me = r.me();
        Question q = question(r.s("questionId"));
        List<Answer> today = answers(me.id, q.lib_id, today());
        if (today.size() >= 3 || today.stream().anyMatch(a -> a.questionId.equals(q.id))) {
            throw new Fail(422, "今日答题次数已用完");
        }
        Set<String> submit = heads(r.s("submitOption"));
        if (submit.isEmpty()) throw fail("请选择答案");
        Answer a = new Answer();
        a.id = db.next();
        a.uid = me.id;
        a.questionId = q.id;
        a.libId = q.lib_id;
        a.submit = String.join(",", submit);
        boolean right = submit.equals(heads(q.right_option));
        a.correct = right ? "1" : "0";
        a.award = right ? q.award : "0";
        a.date = today();
        a.createdAt = now();
        db.answers.add(a);
        if (right) db.credit(me.id, "" + (Integer.parseInt(q.lib_id) + 1), Long.parseLong(q.award),
                "答题奖励·" + Tables.LIB_NAMES[Integer.parseInt(q.lib_id)]);
        return ques(q, a, today.size() + 1);
    }

    static Object lastAnswer(Req r) {
        List<Answer> today = answers(r.me().id, lib(r), today());
        if (today.isEmpty()) throw new Fail(404, "今日暂无答题记录");
        Answer a = today.get(today.size() - 1);
        return ques(question(a.questionId), a, today.size());
    }

    static Object answerList(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Answer a : db.answers) {
            if (a.uid.equals(me.id) && a.date.equals(today())) list.add(0, o("id", a.id, "question_id", a.questionId, "question_title", question(a.questionId).title));
        }
        return o("list", list);
    }

    static Object answerRecord(Req r) {
        User me = r.me();
        for (Answer a : db.answers) {
            if (a.id.equals(r.s("record_id")) && a.uid.equals(me.id)) {
                return ques(question(a.questionId), a, answers(me.id, a.libId, a.date).size());
            }
        }
        throw new Fail(404, "答题记录不存在");
    }

    // Notices

    static List<Notice> noticesOf(User me) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : db.notices) if (n.uid == null || n.uid.equals(me.id)) list.add(0, n);
        return list;
    }

    static Object notices(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Notice n : page(noticesOf(me), r.i("page", 1), r.i("count", 20))) {
            list.add(o("message_id", n.messageId, "message", n.message, "notice_id", n.id, "type", 1, "create_ts", n.createdAt,
                    "content", n.content, "is_read", db.noticeReads.contains(me.id + ":" + n.id) ? 1 : 0,
                    "url", base + "h5/message/detail?notice_id=" + n.id));
        }
        return o("list", list);
    }

    static Object readAll(Req r) {
        User me = r.me();
        for (Notice n : noticesOf(me)) db.noticeReads.add(me.id + ":" + n.id);
        return o("status", 1);
    }

    /** The page h5/message/detail: the notice's title and content; opening it reads it, as read-all does. */
    static String noticePage(Req r) {
        User me = r.me();
        for (Notice n : noticesOf(me)) {
            if (!n.id.equals(r.s("notice_id"))) continue;
            db.noticeReads.add(me.id + ":" + n.id);
            return html(n.message, "<h3>" + esc(n.message) + "</h3><p>" + esc(n.content) + "</p>");
        }
        throw new Fail(404, "通知不存在");
    }

    // Reports and feedback

    static List<String> reportTypes(String kind) {
        int k = Accounts.toInt(kind);
        if (k < 1 || k >= Tables.REPORT_TYPES.length) throw fail("举报类型不存在");
        return Arrays.asList(Tables.REPORT_TYPES[k]);
    }

    static Object reportTypes(Req r) {
        List<Object> list = new ArrayList<>();
        List<String> names = reportTypes(r.s("report_type"));
        for (int i = 0; i < names.size(); i++) list.add(o("id", Accounts.toInt(r.s("report_type")) * 100 + i + 1, "name", names.get(i)));
        return o("list", list);
    }

    static Object report(Req r) {
        User me = r.me();
        boolean user = r.s("report_type").equals("1");
        if (!reportTypes(r.s("report_type")).contains(r.s("type"))) throw fail("请选择举报原因");
        if (user ? !db.users.containsKey(r.s("uid")) : !db.groups.containsKey(r.s("uid"))) throw new Fail(404, "举报对象不存在");
        Accounts.required(r, "pic", "请上传图片");
        db.reports.add(Map.of("reporter", me.id, "uid", r.s("uid"), "report_type", r.s("report_type"), "type", r.s("type"),
                "content", r.s("content"), "pic", r.s("pic"), "created_at", "" + now()));
        return o("status", true);
    }

    static Object advice(Req r) {
        User me = r.me();
        Accounts.required(r, "content", "请输入反馈内容");
        db.advice.add(Map.of("uid", me.id, "type", r.s("type"), "content", r.s("content"), "pic", r.s("pic"),
                "tel", r.s("tel"), "created_at", "" + now()));
        return o("status", true);
    }

    // Gems and bills

    static Object gems(Req r) {
        Map<String, Long> acc = db.gems.getOrDefault(r.me().id, Map.of());
        List<Object> list = new ArrayList<>();
        for (int t = 1; t < Tables.GEM_NAMES.length; t++) {
            list.add(o("name", Tables.GEM_NAMES[t], "type", "" + t, "total_num", "" + acc.getOrDefault("" + t, 0L)));
        }
        return o("list", list);
    }

    static Object bills(Req r) {
        User me = r.me();
        List<Bill> all = new ArrayList<>();
        for (Bill b : db.bills) if (b.uid.equals(me.id)) all.add(0, b);
        List<Object> list = new ArrayList<>();
        for (Bill b : page(all, r.i("page", 1), r.i("count", 20))) {
            list.add(o("amount", b.amount, "name", b.name, "total_amount", b.totalAmount, "account_type", b.accountType,
                    "type", b.accountType, "is_in", b.isIn, "created_at", b.createdAt));
        }
        return o("list", list, "tips", "共" + all.size() + "条记录");
    }

    static Object banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (String[] b : Tables.BANNERS) list.add(o("title", b[0], "img", base + "banner/" + list.size() + ".png", "link_url", base + b[1], "type", b[2]));
        return o("list", list);
    }

    /** A banner's or a question's picture (banner/i.png, question/i.png): a plain 750x300 PNG, one colour per number. */
    static byte[] bannerPicture(int i) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(750, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(i % 2 == 0 ? 0x2376FF : 0xE143D1));
        g.fillRect(0, 0, 750, 300);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
