/*
 * Holds one question with its id, title, type, answer count and OptItem options.
 */
package com.example.imxchm.model.bean

class TmEntity(
    var id: String,
    var title: String,
    var answer_num: String,
    var type: String,
    var options: List<OptItem>
) {
    override fun toString(): String {
        return "TmEntity(id='$id', title='$title', type='$type', options=$options)"
    }
}
