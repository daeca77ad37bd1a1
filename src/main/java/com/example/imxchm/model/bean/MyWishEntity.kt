/*
 * Holds a list of WishItem records whose fields, including count and the time fields, are all
 * stored as strings.
 */
package com.example.imxchm.model.bean

class MyWishEntity(
    var list:List<WishItem>
) {

    class WishItem(
        var is_like:String,
        var count:String,
        var content:String,
        var wish_id:String,
        var updated_at:String,
        var status:String,
        var sys_del:String,
        var created_at:String,
        var reason:String
    ){

    }

}
