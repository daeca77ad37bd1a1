/*
 * Wraps a list of group summaries. Unlike the full group details, each item has no member list and
 * no member count.
 */
package com.example.imxchm.model.bean.im

class GroupListEntity(
        var list: List<GroupListItem>
) {
        /**
         * is_apply and is_ban are Strings rather than Booleans, so these flags arrive as text.
         */
        class GroupListItem(
                var name: String,          //群名
                var owner_id: String,      //群主id
                var created_at: String,    //创建时间
                var updated_at: String,    //更新时间
                var picture: String,       //头像
                var notice: String,        //公告
                var description: String,   //描述
                var is_apply: String,
                var is_ban: String,
                var group_id: String       //群id
        )
}
