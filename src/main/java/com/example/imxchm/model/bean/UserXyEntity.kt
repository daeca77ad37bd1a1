/*
 * Wraps a list of wish entries; XyItem is nested rather than inner, so it can be built without an
 * enclosing UserXyEntity.
 */
package com.example.imxchm.model.bean

/**
 * 我的心愿
 */
class UserXyEntity(
    var list: List<XyItem>
) {
    class XyItem(
        var is_like: Boolean,
        var count: String,
        var content: String,
        var wish_id: String,
        var created_at: String
    ) {
        override fun toString(): String {
            return "XyItem(is_like=$is_like, count='$count', content='$content', wish_id='$wish_id', created_at='$created_at')"
        }
    }
}
