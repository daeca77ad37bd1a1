// Stand-in for RongCloud's SDK: a member's name inside one group.
package io.rong.imlib.model;

public class GroupUserInfo {
    private final String groupId, userId, nickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
