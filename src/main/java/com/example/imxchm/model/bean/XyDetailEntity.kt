/*
 * Holds a list of detail items. Each item is a mutable record of strings plus one like flag, and
 * each item builds its own text form in toString.
 */
package com.example.imxchm.model.bean

class XyDetailEntity(
    var list: List<DetailItem>
) {
    class DetailItem(
        var id: String,
        var uid: String,
        var content: String,
        var wish_id: String,
        var nickname: String,
        var count: String,
        var is_like: Boolean,
        var head_icon: String
    ) {
        override fun toString(): String {
            // The text form leaves out count and is_like.
            return "DetailItem(id='$id', uid='$uid', content='$content', wish_id='$wish_id', nichname='$nickname', head_icon='$head_icon')"
        }

    }
}
