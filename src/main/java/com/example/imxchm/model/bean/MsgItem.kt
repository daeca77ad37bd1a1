/*
 * Pairs type and url strings with a ParamItem, all reassignable.
 */
package com.example.imxchm.model.bean

class MsgItem(
    var type:String,
    var url:String,
    var param: ParamItem
) {
}
