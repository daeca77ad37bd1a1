/*
 * Wraps a list of answer-history records, each linking its own id to a question id and question
 * title, with toString on both classes for readable output.
 */
package com.example.imxchm.model.bean

class AnsHisEntity(var list: List<AnsEntity>) {


    class AnsEntity(
            var id: String,
            var question_id: String,
            var question_title: String) {
        override fun toString(): String {
            return "AnsEntity(id='$id', question_id='$question_id', question_title='$question_title')"
        }
    }

    override fun toString(): String {
        return "AnsHisEntity(list=$list)"
    }


}
