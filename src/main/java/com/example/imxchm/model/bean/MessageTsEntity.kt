/*
 * Wraps one MsgItem with event and way strings, all reassignable.
 */
package com.example.imxchm.model.bean

class MessageTsEntity(
    var data: MsgItem,
    var event:String,
    var way:String
) {

}
