// Stand-in for RongCloud's SDK (kit): the cache of user, group and group-member names; unknown ones are asked of the server.
package io.rong.imkit.userinfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

/** Used on the main thread. Observers run after every change, so the kit's screens can redraw names. */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> members = new HashMap<>();
    private final Set<String> asking = new HashSet<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void addUserDataObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeUserDataObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (Runnable r : observers) r.run();
    }

    /** The cached user, or null; a user not cached is then asked of the server. */
    public UserInfo getUserInfo(String userId) {
        UserInfo u = users.get(userId);
        if (u == null && asking.add("user:" + userId)) {
            RongIMClient.getInstance().getUserInfo(userId, new RongIMClient.ResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo info) {
                    asking.remove("user:" + userId);
                    if (!users.containsKey(userId)) refreshUserInfoCache(info);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    asking.remove("user:" + userId);
                }
            });
        }
        return u;
    }

    /** The cached group, or null; a group not cached is then asked of the server. */
    public Group getGroupInfo(String groupId) {
        Group g = groups.get(groupId);
        if (g == null && asking.add("group:" + groupId)) {
            RongIMClient.getInstance().getGroupInfo(groupId, new RongIMClient.ResultCallback<Group>() {
                @Override
                public void onSuccess(Group group) {
                    asking.remove("group:" + groupId);
                    if (!groups.containsKey(groupId)) refreshGroupInfoCache(group);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    asking.remove("group:" + groupId);
                }
            });
        }
        return g;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return members.get(groupId + "|" + userId);
    }

    /** The kit keeps its cache per logged-in user: logout leaves none for the next one. */
    public void clearCache() {
        users.clear();
        groups.clear();
        members.clear();
        asking.clear();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        changed();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        changed();
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        members.put(groupUserInfo.getGroupId() + "|" + groupUserInfo.getUserId(), groupUserInfo);
        changed();
    }
}
