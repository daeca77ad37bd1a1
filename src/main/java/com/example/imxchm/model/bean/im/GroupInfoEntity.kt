/*
 * Describes one group in full: its settings, flags, timestamps and member list. Each member entry
 * repeats its group id and carries its nickname, alias, permission type and remark name.
 */
package com.example.imxchm.model.bean.im

import java.io.Serializable

/**
 * Every field is a String, including counts such as member_num and max_member_num, so these need
 * parsing before any arithmetic. max_member_num is the only read-only field.
 */
class GroupInfoEntity(
        var id: String,
        var name: String,
        var owner_id: String,
        var notice: String,
        var tag: String,
        var description: String,
        var picture: String,
        var is_apply: String,
        val max_member_num: String,
        var address_name: String,
        var member_num: String,
        var is_avoid: String,
        var is_ban: String,
        var group_id: String,
        var created_at: String,
        var updated_at: String,
        var member_list: List<GroupMemberInfo>
) {
        /**
         * This class implements Serializable and the outer class does not, so a member entry can
         * be serialized on its own. All its fields are Strings.
         */
        class GroupMemberInfo(
                var uid: String,                //成员id
                var group_id: String,          //群id
                var nickname: String,          //成员昵称
                var head_icon: String,         //头像
                var alias: String,                //群昵称
                var permission_type: String, //权限类型
                var notify_level: String,
                var is_avoid: String,
                var sex: String,                    //性别
                var remark_name: String,        //备注及名字
                var created_at: String          //时间
        ) : Serializable
}
