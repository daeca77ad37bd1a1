/*
 * Read-only tree in which each NearItem in the list carries its own LabelItem list. is_angel and
 * sex are Int, and the rest are String.
 */
package com.example.imxchm.model.bean

class NearEntity(
    val list: List<NearItem>
) {
    class NearItem(
        val user_id: String,
        val nickname: String,
        val head_icon: String,
        val is_angel: Int,
        val sex: Int,
        val signature: String,
        val location: String,
        val city: String,
        val label: List<LabelItem>
    ) {
        class LabelItem(
            val type: String,
            val text: String
        )
    }
}
