/*
 * Bundles a list of FriendItemEntity records, a PageEntity and new_friend_count text.
 */
package com.example.imxchm.model.bean

class FriendEntity (var list: List<FriendItemEntity>, var pageinfo: PageEntity,var new_friend_count:String){
    override fun toString(): String {
        // new_friend_count is left out of this printed form.
        return "FriendEntity(list=$list, pageinfo=$pageinfo)"
    }
}
