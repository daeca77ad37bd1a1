/*
 * Pairs a list of ShWishItem records with an is_next string, all fields mutable.
 */
package com.example.imxchm.model.bean

class ContentShWishEntity(var list: List<ShWishItem>, var is_next: String) {
    override fun toString(): String {
        return "ContentShEntity(list=$list, is_next='$is_next')"
    }

    /**
     * Every field is a String, count and is_like included, so numeric use needs parsing first.
     */
    class ShWishItem(
        var is_like: String,
        var count: String,
        var content: String,
        var wish_id: String,
        var updated_at: String,
        var status: String,
        var sys_del: String,
        var reason: String,
        var created_at: String,
        var check_reason: String
    )

}
