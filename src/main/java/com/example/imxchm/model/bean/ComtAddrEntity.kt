/*
 * Address record split into province, city and area; only address_view_name can be reassigned.
 */
package com.example.imxchm.model.bean

class ComtAddrEntity(
    val address_name:String,
    var address_view_name:String,
    val province:String,
    val city:String,
    val area:String

)
