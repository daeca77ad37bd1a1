/*
 * Plain mutable holder pairing a boolean status with the affected group's number.
 */
package com.example.imxchm.model.bean.im

class AddGroupEntity(
        var status: Boolean,
        var group_id: String//群号
)
