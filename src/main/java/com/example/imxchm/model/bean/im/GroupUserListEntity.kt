/*
 * Holds the member list of a group as mutable GroupUserItem records, each carrying identity,
 * nicknames, permission and notify settings, ban and avoid flags, timestamps, head icon, invite
 * details and a local isCheck flag. The outer toString prints the whole list, so each item's own
 * toString decides what appears for every member.
 */
package com.example.imxchm.model.bean.im

class GroupUserListEntity(var list: MutableList<GroupUserItem>) {
    class GroupUserItem(
        var uid: String,//用户uid
        var id: String,
        var group_id: String,
        var nickname: String,//用户昵称
        var alias: String,//群昵称
        var permission_type: String,
        var notify_level: String,
        var is_avoid: String,
        var is_ban: Int,//禁言状态
        val is_angel: Int,
        var sex: String,
        var created_at: Long,
        var updated_at: Long,
        var head_icon: String,//用户头像
        var message: String,
        var can_opt: String,
        var invite_nickname: String,
        var invite_uid: String,
        var type: String,
        var status: String, var isCheck: Boolean, var remark_name: String
    ) {
        /**
         * Prints only uid, nickname, alias, permission_type, notify_level, is_avoid, sex,
         * created_at and head_icon, so is_ban, isCheck, remark_name and the invite fields never
         * show up in logs built from it.
         */
        override fun toString(): String {
            return "GroupUserItem(uid='$uid', nickname='$nickname', alias='$alias', permission_type='$permission_type', notify_level='$notify_level', is_avoid='$is_avoid', sex='$sex', created_at='$created_at', head_icon='$head_icon')"
        }

    }

    override fun toString(): String {
        return "GroupUserListEntity(list=$list)"
    }

}
