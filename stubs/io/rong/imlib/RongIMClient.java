// Stand-in for RongCloud's SDK: the IM client, over HTTP to the IM part of the backend stand-in (stubs/server/Im.java).
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SubscribeEventDetail;
import io.rong.imlib.model.SubscribeInfoEvent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

/**
 * Requests run one at a time on a worker thread; callbacks and received messages are posted to the main thread.
 * While connected the client polls the server every second for messages sent to the current user.
 */
public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static String serverUrl = "http://127.0.0.1:18080/";

    public enum ErrorCode {
        UNKNOWN(-1),
        IPC_DISCONNECT(-2),
        REJECTED_BY_BLACKLIST(405),
        NOT_IN_GROUP(22406),
        FORBIDDEN_IN_GROUP(22408),
        RC_NET_UNAVAILABLE(30002),
        RC_CONN_TOKEN_INCORRECT(31004),
        CLIENT_NOT_CONNECTED(33001);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        static ErrorCode of(int code) {
            for (ErrorCode c : values()) if (c.code == code) return c;
            return UNKNOWN;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            CONNECTING,
            UNCONNECTED
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same poll follow this one. */
        boolean onReceived(Message message, int left);
    }

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rong-client");
        t.setDaemon(true);
        return t;
    });
    private final List<OnReceiveMessageListener> receivers = new CopyOnWriteArrayList<>();
    private Context context;
    private volatile String token, userId;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private ScheduledFuture<?> poller;
    /** The last message id the server reported (worker thread only). */
    private long lastId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Base URL of the IM server ("http://host:port/"). */
    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(String newToken, ConnectCallback callback) {
        stopPolling();
        token = newToken;
        status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        worker.execute(() -> {
            try {
                JSONObject data = post(newToken, "im/connect");
                if (!newToken.equals(token)) return;
                userId = data.optString("userId");
                lastId = data.optLong("lastId");
                status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                synchronized (this) {
                    poller = worker.scheduleWithFixedDelay(this::poll, 1, 1, TimeUnit.SECONDS);
                }
                String id = userId;
                ui(() -> callback.onSuccess(id));
            } catch (Failure f) {
                token = null;
                status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
                ui(() -> callback.onError(f.code));
            } catch (IOException e) {
                token = null;
                status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
                ui(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }

    public void logout() {
        stopPolling();
        String old = token;
        token = null;
        userId = null;
        status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
        if (old != null) worker.execute(() -> {
            try {
                post(old, "im/disconnect");
            } catch (Exception ignored) {
            }
        });
    }

    private synchronized void stopPolling() {
        if (poller != null) poller.cancel(false);
        poller = null;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receivers.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receivers.remove(listener);
    }

    private void poll() {
        String polled = token;
        if (polled == null) return;
        try {
            JSONObject data = post(polled, "im/poll", "since", String.valueOf(lastId));
            lastId = data.optLong("lastId");
            List<Message> list = new ArrayList<>();
            JSONArray a = data.optJSONArray("messages");
            for (int i = 0; a != null && i < a.length(); i++) {
                Message m = message(a.getJSONObject(i));
                if (m != null) list.add(m);
            }
            if (!list.isEmpty()) ui(() -> {
                if (!polled.equals(token)) return;
                for (int i = 0; i < list.size(); i++)
                    for (OnReceiveMessageListener l : receivers) l.onReceived(list.get(i), list.size() - 1 - i);
            });
        } catch (Exception e) {
            Log.w(TAG, "poll: " + e);
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        getConversationListByPage(callback, 0, Integer.MAX_VALUE, types);
    }

    /** Conversations of the given types (all when none) older than timeStamp (0: from the newest), count at most. */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        async(t -> {
            JSONArray a = post(t, "im/conversations").optJSONArray("list");
            List<Conversation> list = new ArrayList<>();
            for (int i = 0; a != null && i < a.length() && list.size() < count; i++) {
                JSONObject o = a.getJSONObject(i);
                Conversation.ConversationType type = Conversation.ConversationType.valueOf(o.optString("type"));
                if (types.length > 0 && !Arrays.asList(types).contains(type)) continue;
                if (timeStamp > 0 && o.optLong("sentTime") >= timeStamp) continue;
                JSONObject latest = o.optJSONObject("latest");
                list.add(new Conversation(type, o.optString("targetId"), o.optLong("sentTime"), o.optInt("unread"),
                        Conversation.ConversationNotificationStatus.setValue(o.optInt("notify", 1)),
                        latest == null ? null : message(latest)));
            }
            return list;
        }, callback);
    }

    /** Up to count messages older than oldestMessageId (-1 or 0: the newest), oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        async(t -> {
            JSONArray a = post(t, "im/history", "type", type.name(), "targetId", targetId,
                    "before", String.valueOf(Math.max(oldestMessageId, 0)), "count", String.valueOf(count)).optJSONArray("list");
            List<Message> list = new ArrayList<>();
            for (int i = 0; a != null && i < a.length(); i++) {
                Message m = message(a.getJSONObject(i));
                if (m != null) list.add(m);
            }
            return list;
        }, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        async(t -> {
            post(t, "im/read", "type", type.name(), "targetId", targetId);
            return true;
        }, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        async(t -> {
            post(t, "im/notify", "type", type.name(), "targetId", targetId, "status", String.valueOf(notificationStatus.getValue()));
            return notificationStatus;
        }, callback);
    }

    /** Takes the conversation off the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        async(t -> {
            post(t, "im/remove", "type", type.name(), "targetId", targetId);
            return true;
        }, callback);
    }

    /** Deletes the messages sent up to recordTime (0: all); the stand-in keeps no local copy, so cleanRemote is moot. */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote,
                                     OperationCallback callback) {
        async(t -> {
            post(t, "im/clean", "type", type.name(), "targetId", targetId, "recordTime", String.valueOf(recordTime));
            return true;
        }, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        async(t -> {
            post(t, "im/clean", "type", type.name(), "targetId", targetId, "recordTime", "0");
            return true;
        }, callback);
    }

    /** Sends content to the message's conversation; a picture not yet uploaded is uploaded first. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(userId);
        message.setSentTime(System.currentTimeMillis());
        callback.onAttached(message);
        String t = token;
        worker.execute(() -> {
            try {
                if (t == null) throw new Failure(ErrorCode.CLIENT_NOT_CONNECTED, "not connected");
                MessageContent content = message.getContent();
                if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
                    byte[] bytes = read(((ImageMessage) content).getLocalPath());
                    String url = post(t, "im/upload", "data", Base64.encodeToString(bytes, Base64.NO_WRAP)).optString("url");
                    ((ImageMessage) content).setRemoteUri(Uri.parse(url));
                }
                JSONObject sent = post(t, "im/send", "type", message.getConversationType().name(), "targetId", message.getTargetId(),
                        "objectName", Message.objectName(content), "content", new String(content.encode(), StandardCharsets.UTF_8));
                message.setMessageId(sent.optInt("id"));
                message.setSentTime(sent.optLong("sentTime"));
                ui(() -> callback.onSuccess(message));
            } catch (Failure f) {
                ui(() -> callback.onError(message, f.code));
            } catch (IOException e) {
                ui(() -> callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }

    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("no content at " + uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Name and portrait of a user, from the server (the kit's user cache asks it). */
    public void getUserInfo(String userId, ResultCallback<UserInfo> callback) {
        async(t -> {
            JSONObject o = post(t, "im/info", "type", "PRIVATE", "targetId", userId);
            return new UserInfo(o.optString("id"), o.optString("name"), Uri.parse(o.optString("portrait")));
        }, callback);
    }

    public void getGroupInfo(String groupId, ResultCallback<Group> callback) {
        async(t -> {
            JSONObject o = post(t, "im/info", "type", "GROUP", "targetId", groupId);
            return new Group(o.optString("id"), o.optString("name"), Uri.parse(o.optString("portrait")));
        }, callback);
    }

    /** The current user's friends (for the contact card), with their remarks as alias. */
    public void getContacts(ResultCallback<List<UserInfo>> callback) {
        async(t -> {
            JSONArray a = post(t, "im/contacts").optJSONArray("list");
            List<UserInfo> list = new ArrayList<>();
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                UserInfo u = new UserInfo(o.optString("id"), o.optString("name"), Uri.parse(o.optString("portrait")));
                u.setAlias(o.optString("alias"));
                list.add(u);
            }
            return list;
        }, callback);
    }

    void subscribe(List<String> userIds, boolean on, ResultCallback<Boolean> callback) {
        async(t -> {
            post(t, "im/subscribe", "userIds", String.join(",", userIds), "on", on ? "1" : "0");
            return true;
        }, callback);
    }

    /** Online status of those of userIds that the current user follows. */
    void queryStatus(List<String> userIds, ResultCallback<List<SubscribeInfoEvent>> callback) {
        async(t -> {
            JSONArray a = post(t, "im/status", "userIds", String.join(",", userIds)).optJSONArray("list");
            List<SubscribeInfoEvent> list = new ArrayList<>();
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONArray d = a.getJSONObject(i).getJSONArray("details");
                List<SubscribeEventDetail> details = new ArrayList<>();
                for (int j = 0; j < d.length(); j++) details.add(new SubscribeEventDetail(d.getJSONObject(j).optInt("value")));
                list.add(new SubscribeInfoEvent(details));
            }
            return list;
        }, callback);
    }

    private static Message message(JSONObject o) {
        MessageContent content = Message.decode(o.optString("objectName"), o.optString("content").getBytes(StandardCharsets.UTF_8));
        if (content == null) return null;
        Message m = Message.obtain(o.optString("targetId"), Conversation.ConversationType.valueOf(o.optString("type")), content);
        m.setMessageId(o.optInt("id"));
        m.setSenderUserId(o.optString("senderId"));
        m.setSentTime(o.optLong("sentTime"));
        return m;
    }

    // The wire

    private static final class Failure extends Exception {
        final ErrorCode code;

        Failure(ErrorCode code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Call<T> {
        T run(String imToken) throws Exception;
    }

    /** Runs call on the worker with the token of the connection it was made in. */
    private <T> void async(Call<T> call, ResultCallback<T> callback) {
        String t = token;
        worker.execute(() -> {
            try {
                if (t == null) throw new Failure(ErrorCode.CLIENT_NOT_CONNECTED, "not connected");
                T result = call.run(t);
                if (callback != null) ui(() -> callback.onSuccess(result));
            } catch (Failure f) {
                if (callback != null) ui(() -> callback.onError(f.code));
            } catch (Exception e) {
                Log.w(TAG, e);
                if (callback != null) ui(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }

    private static void ui(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** POSTs the form (with imToken) and returns the answer's data, or throws the answer's status. */
    private static JSONObject post(String imToken, String path, String... kv) throws IOException, Failure {
        StringBuilder form = new StringBuilder("imToken=").append(URLEncoder.encode(imToken, "UTF-8"));
        for (int i = 0; i < kv.length; i += 2)
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            int status = answer.optInt("status");
            if (status != 200) throw new Failure(ErrorCode.of(status), answer.optString("message"));
            JSONObject data = answer.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            c.disconnect();
        }
    }
}
