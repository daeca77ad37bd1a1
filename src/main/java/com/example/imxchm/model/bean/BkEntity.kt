/*
 * Holds a list of account entries together with a tips string. Every entry field is a String
 * except created_at, which is a Long, and only the entry class overrides toString.
 */
package com.example.imxchm.model.bean

class BkEntity ( var list:List<BkItem>, var tips: String) {
    class BkItem(
            var amount: String,
            var name: String,
            var total_amount: String,
            var account_type: String,
            var type: String,
            var is_in: String,
            var created_at: Long
    ) {
        override fun toString(): String {
            return "BkItem(amount='$amount', total_amount='$total_amount', account_type='$account_type', type=$type, is_in=$is_in, created_at='$created_at')"
        }
    }

}
