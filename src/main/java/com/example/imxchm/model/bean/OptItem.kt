/*
 * Pairs a head with its content. QuesNumEntity keeps a list of these as options.
 */
package com.example.imxchm.model.bean

class OptItem {
    var head: String
    var content: String

    constructor(head: String, content: String) {
        this.head = head
        this.content = content
    }

    override fun toString(): String {
        return "OptItem(head='$head', content='$content')"
    }


}
