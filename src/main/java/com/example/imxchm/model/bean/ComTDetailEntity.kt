/*
 * Read-only detail record made only of val fields. sex, is_owner, status and is_apply are Int
 * flags, while counts such as member_num stay Strings.
 */
package com.example.imxchm.model.bean

class ComTDetailEntity(
        val sex: Int,
        val id: String,
        val name: String,
        val picture: String,
        val member_num: String,
        val address_name: String,
        val created_at: String,
        val description: String,
        val max_member_num: String,
        val is_owner: Int,
        val status: Int,
        val is_apply:Int,
        val owner_name:String

)
