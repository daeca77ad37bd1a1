/*
 * Holds the result of a user search: relation flags as strings, the found user's profile, a tag
 * list and a code. UserEntity, FriendData and GroupUserData are inner classes, so each can only be
 * created from an existing SearchUserEntity and keeps a reference to it. SearchUserEntity and
 * UserEntity implement Serializable, so the whole object, nested profile included, can be written
 * out; FriendData and GroupUserData do not implement it.
 */
package com.example.imxchm.model.bean

import java.io.Serializable

class SearchUserEntity(
    var is_friend: String,
    var is_sell: String,
    var is_owner: String,
    var user_info: UserEntity,
    var tags: List<String>,
    var code: String
) : Serializable {
    /**
     * Because it is inner, serializing a UserEntity on its own also writes its enclosing
     * SearchUserEntity.
     */
    inner class UserEntity(
        var user_id: String,//用户编号
        var recommend_code: String,//推荐码
        var nickname: String,//用户昵称
        var head_icon: String,//头像的url地址
        var sex: String,//性别(1 男性    2 女性    3 保密)
        var signature: String,//个性签名
        var address: String,//个人地址
        var area: String,//地区
        var job: String,//职业
        var city_shop: String,//定居商铺
        var birthday: String,//出生日期
        var is_not_say: String,//个人收入（0不显示，1显示）
        var is_angel: String,//是否天使
        var create_ts: String,//注册时间
        var regist_days: String,//注册天数
        var mobile: String
    ) : Serializable {
        override fun toString(): String {
            return "UserEntity(uid='$user_id', recommend_code='$recommend_code', nickname='$nickname', head_icon='$head_icon', sex='$sex', signature='$signature', address='$address', job='$job', city_shop='$city_shop', birthday='$birthday', mobile='$mobile')"
        }
    }

    inner class FriendData(
        var remark_name: String,//用户备注名
        var pinyin: String,//拼音
        var initial: String//名称首字母
    ) {
        override fun toString(): String {
            return "FriendData(remark_name='$remark_name', pinyin='$pinyin', initial='$initial')"
        }
    }

    inner class GroupUserData(
        var type: String, //（1=>群主，2=>管理员，3=>普通成员）
        var invite_id: String,//邀请人ID
        var message: String,//申请理由
        var is_ban: String,//群内部禁言（1开启禁言，2=>关闭禁言）
        var is_owner: String //（0=>不是群主，1=>是群主
    ) {
        override fun toString(): String {
            return "GroupUserData(type='$type', invite_id='$invite_id', message='$message')"
        }
    }

    /**
     * Only is_friend and the profile are printed; is_sell, is_owner, tags and code are left out.
     */
    override fun toString(): String {
        return "SearchUserEntity(isFriend='$is_friend', user=$user_info)"
    }
}
