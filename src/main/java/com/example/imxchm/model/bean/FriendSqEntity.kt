/*
 * Carries a list of FriendSqItem records with a PageEntity, each item holding ids, a message,
 * status and read flags, timestamps and the friend's profile details. The outer toString prints
 * the list through List's own formatting, which calls each item's toString in turn.
 */
package com.example.imxchm.model.bean

class FriendSqEntity(var list: List<FriendSqItem>,var pageinfo:PageEntity){
    override fun toString(): String {
        return "FriendSqEntity(list=$list, pageinfo=$pageinfo)"
    }
    /**
     * friend_is_angel is the only Int field; every other field, status and isread included, is a
     * String.
     */
    class FriendSqItem (   var id: String,
                           var uid: String,
                           var friend_is_angel: Int,
                           var friend_uid: String,
                           var message: String,
                           var status: String,
                           var isread: String,
                           var friend_head_icon: String,
                           var created_at: String,
                           var updated_at: String,
                           var friend_nickname: String,
                           var friend_sex: String,
                           var group: String){
        /**
         * friend_is_angel, friend_head_icon and friend_sex are not in this text.
         */
        override fun toString(): String {
            return "FriendSqItem(id='$id', uid='$uid', friend_uid='$friend_uid', message='$message', status='$status', isread='$isread', created_at='$created_at', updated_at='$updated_at', friend_nickname='$friend_nickname', group='$group')"
        }
    }
}
