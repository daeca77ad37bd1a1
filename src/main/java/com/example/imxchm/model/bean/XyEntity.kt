/*
 * Holds items grouped as a list of inner lists. Each ItemTwo is a mutable record of strings.
 */
package com.example.imxchm.model.bean

class XyEntity(
    var list: List<List<ItemTwo>>
) {

    class ItemTwo(
        var id: String,
        var name: String,
        var wish_id: String,
        var nick_name:String,
        var content:String,
        var head_icon: String
    ) {
        override fun toString(): String {
            // The text form leaves out content.
            return "ItemTwo(id='$id', name='$name', wish_id='$wish_id', nick_name='$nick_name', head_icon='$head_icon')"
        }
    }
}
