/*
 * Mutable pair of name and groupName strings, with no other logic.
 */
package com.example.imxchm.model.bean

class NewFriendEntity {
    var name: String
    var groupName: String

    constructor(name: String, groupName: String) {
        this.name = name
        this.groupName = groupName
    }
}
