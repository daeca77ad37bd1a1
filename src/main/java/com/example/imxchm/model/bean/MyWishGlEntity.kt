/*
 * Carries a single is_manage string, which toString prints.
 */
package com.example.imxchm.model.bean

class MyWishGlEntity(
    var is_manage:String
) {
    override fun toString(): String {
        return "MyWishGlEntity(is_manage='$is_manage')"
    }
}
