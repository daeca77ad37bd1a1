/*
 * Holds a two-level address tree: each top-level item has an id, a name and a list of second-level
 * items, and toString prints the nested lists in one pass.
 */
package com.example.imxchm.model.bean

import java.io.Serializable

class AddrEntity(var list: List<AddrItem>) {

    class AddrItem(
            var id: String,
            var name: String,
            var sub: List<AddrSecItem>) {

        /**
         * Only this innermost level implements Serializable; the outer classes do not.
         */
        class AddrSecItem(
                var id:String,
                var name:String
        ):Serializable {

            override fun toString(): String {
                return "AddrSecItem(id='$id', name='$name')"
            }

        }

        override fun toString(): String {
            return "AddrItem(id='$id', name='$name', sub=$sub)"
        }


    }

    override fun toString(): String {
        return "AddrEntity(list=$list)"
    }


}
