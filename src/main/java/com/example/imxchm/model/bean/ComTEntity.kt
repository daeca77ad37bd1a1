/*
 * Groups four lists of the same ComTItem type, join_info, my_group, near_group and list, alongside
 * three Int flags. All properties are val, so none can be reassigned after construction.
 */
package com.example.imxchm.model.bean

class ComTEntity(
        val is_join:Int,
        val sex:Int,
        val is_creat:Int,
        val join_info:List<ComTItem>,
        val my_group:List<ComTItem>,
        val near_group:List<ComTItem>,
        val list:List<ComTItem>
    ){
    class ComTItem(
            val id:String,
            val name:String,
            val member_num:String,
            val picture:String,
            val address_name:String,
            val max_member_num:String,
            val owner_id: String,
            val status: Int

    )
}
