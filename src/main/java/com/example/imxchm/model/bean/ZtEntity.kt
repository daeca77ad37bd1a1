/*
 * Holds one record whose fields are all mutable strings, including its flags, timestamps and
 * counts. toString renders every field by name.
 */
package com.example.imxchm.model.bean

class ZtEntity(
    var id: String,
    var uid: String,
    var content: String,
    var reason: String,
    var is_anonymity: String,
    var status: String,
    var check_uid: String,
    var check_reason: String,
    var is_del: String,
    var is_check: String,
    var check_ts: String,
    var created_at: String,
    var updated_at: String,
    var is_reward: String,
    var num: String
) {
    override fun toString(): String {
        // is_reward and num are printed without the single quotes that wrap the other fields.
        return "ZtEntity(id='$id', uid='$uid', content='$content', reason='$reason', is_anonymity='$is_anonymity', status='$status', check_uid='$check_uid', check_reason='$check_reason', is_del='$is_del', is_check='$is_check', check_ts='$check_ts', created_at='$created_at', updated_at='$updated_at', is_reward=$is_reward, num=$num)"
    }
}
