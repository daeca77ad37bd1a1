/*
 * Wraps a list of id and name pairs. The wrapper's toString prints each pair through the pair's
 * own toString.
 */
package com.example.imxchm.model.bean

class ZyEntity(
    var list: List<ZyItem>
) {
    class ZyItem(
        var id: String,
        var name: String
    ) {
        override fun toString(): String {
            // Items also print the ZyEntity label.
            return "ZyEntity(id='$id', name='$name')"
        }
    }

    override fun toString(): String {
        return "ZyEntity(list=$list)"
    }
}
