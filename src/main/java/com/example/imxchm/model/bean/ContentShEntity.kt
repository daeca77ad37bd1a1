/*
 * Holds a list of ShItem records together with an is_next value, both mutable, plus a readable
 * toString.
 */
package com.example.imxchm.model.bean

class ContentShEntity(var list: List<ShItem>, var is_next: String) {
    override fun toString(): String {
        return "ContentShEntity(list=$list, is_next='$is_next')"
    }

    /**
     * Each field, ids and timestamps included, is a String, so callers must parse any number or
     * flag themselves.
     */
    class ShItem(
        var id: String,
        var uid: String,
        var content: String,
        var reason: String,
        var is_anonymity: String,
        var check_uid: String,
        var check_reason: String,
        var is_del: String,
        var is_check: String,
        var check_ts: String,
        var created_at: String,
        var updated_at: String,
        var status: String)

}
