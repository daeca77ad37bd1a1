/*
 * Wraps a single is_manage value as a String, and toString prints it in quotes.
 */
package com.example.imxchm.model.bean

class MyXyGlEntity {
    var is_manage :String

    constructor(is_manage: String) {
        this.is_manage = is_manage
    }

    override fun toString(): String {
        return "MyXyGlEntity(is_manage='$is_manage')"
    }


}
