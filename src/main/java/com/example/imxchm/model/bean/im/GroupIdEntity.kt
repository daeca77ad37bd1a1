/*
 * Pairs a group id with a user id, both kept as mutable strings.
 */
package com.example.imxchm.model.bean.im

class GroupIdEntity(
        var groupId:String
        ,var userId : String
)
