/*
 * Mutable holder for a graded answer: the reward, the correctness value, the right option, the
 * explanation text, its source and the explanation images.
 */
package com.example.imxchm.model.bean.im

import com.example.imxchm.model.bean.ImgItem

class AnsQuesResEntity(
        var award: String,
        var isCorrect: String,
        var right_option: String,
        var answer_analysis: String,       //答案解析
        var source: String,
        var imgs: List<ImgItem>                  //图片解析列表
) {
        /**
         * Joins all six fields into one line. The string fields are wrapped in single quotes, and
         * imgs is printed through the list's own toString.
         */
        override fun toString(): String {
                return "AnsQuesResEntity(award='$award', isCorrect='$isCorrect', " +
                        "right_option='$right_option', " +
                        "nswer_analysis='$answer_analysis', " +
                        "source='$source', imgs=$imgs)"
        }


}
