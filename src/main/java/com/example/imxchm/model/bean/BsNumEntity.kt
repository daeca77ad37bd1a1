/*
 * Wraps a list of items, each holding name, type and total_num strings.
 */
package com.example.imxchm.model.bean

class BsNumEntity(var list:List<BsItem>) {
    class BsItem(var name:String,var type:String,var total_num:String)


}
