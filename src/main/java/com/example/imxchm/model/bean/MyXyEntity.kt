/*
 * Holds a list of XyItem records plus an is_next value. Both classes only store what their
 * constructors receive and do no checking or parsing. Every field, flags and timestamps included,
 * is a String, so callers must read any yes/no or time meaning from the raw text.
 */
package com.example.imxchm.model.bean

class MyXyEntity {
    var list : List<XyItem>
    var is_next : String
    /**
     * Nested, not inner, so an XyItem can be built without a MyXyEntity.
     */
    class XyItem {
        var id : String
        var uid : String
        var content : String
        var reason : String
        var is_anonymity : String //是否匿名
        var check_uid : String //审核用户id
        var check_reason : String //拒绝原因
        var is_del : String //是否删除
        var is_check : String //是否审核
        var check_ts : String //审核时间
        var created_at : String //创建时间
        var updated_at : String //修改时间
        var status : String //状态

        /**
         * This is the only constructor, so all thirteen fields are required and none has a
         * default.
         */
        constructor(
            id: String,
            uid: String,
            content: String,
            reason: String,
            is_anonymity: String,
            check_uid: String,
            check_reason: String,
            is_del: String,
            is_check: String,
            check_ts: String,
            created_at: String,
            updated_at: String,
            status: String
        ) {
            this.id = id
            this.uid = uid
            this.content = content
            this.reason = reason
            this.is_anonymity = is_anonymity
            this.check_uid = check_uid
            this.check_reason = check_reason
            this.is_del = is_del
            this.is_check = is_check
            this.check_ts = check_ts
            this.created_at = created_at
            this.updated_at = updated_at
            this.status = status
        }

        override fun toString(): String {
            return "XyItem(id='$id', uid='$uid', content='$content', reason='$reason', is_anonymity='$is_anonymity', check_uid='$check_uid', check_reason='$check_reason', is_del='$is_del', is_check='$is_check', check_ts='$check_ts', created_at='$created_at', updated_at='$updated_at', status='$status')"
        }


    }

    /**
     * The list is kept by reference, so later changes to a mutable list passed in show here.
     */
    constructor(list: List<XyItem>, is_next: String) {
        this.list = list
        this.is_next = is_next
    }
}
