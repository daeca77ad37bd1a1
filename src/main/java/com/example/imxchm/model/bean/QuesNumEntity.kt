/*
 * Holds one question with its options, images and answer state. Every field comes through the
 * single constructor, and nothing is validated. Scores, counts and flags such as isCorrect are
 * Strings, so callers must parse them.
 */
package com.example.imxchm.model.bean

class QuesNumEntity {
    var award : String //标准分数
    var isCorrect : String //是否答题正确
    var right_option : String //正确答案
    var answer_analysis : String //答案解析
    var source : String //试题来源
    var imgs : List<ImgItem> //题目图片
    var submit_answer : String //提交答案
    var lib_id : String //题库id
    var id : String
    var title : String
    var answer_num : String//答题人数
    var type : String
    var options : List<OptItem> //选项列表

    /**
     * All thirteen arguments are required and assigned in order. The lists are kept by reference,
     * not copied.
     */
    constructor(
        award: String,
        isCorrect: String,
        right_option: String,
        answer_analysis: String,
        source: String,
        imgs: List<ImgItem>,
        submit_answer: String,
        lib_id: String,
        id: String,
        title: String,
        answer_num: String,
        type: String,
        options: List<OptItem>
    ) {
        this.award = award
        this.isCorrect = isCorrect
        this.right_option = right_option
        this.answer_analysis = answer_analysis
        this.source = source
        this.imgs = imgs
        this.submit_answer = submit_answer
        this.lib_id = lib_id
        this.id = id
        this.title = title
        this.answer_num = answer_num
        this.type = type
        this.options = options
    }

    /**
     * Leaves out submit_answer and lib_id, and prints imgs and options through their own toString.
     */
    override fun toString(): String {
        return "QuesNumEntity(award='$award', isCorrect='$isCorrect', right_option='$right_option', answer_analysis='$answer_analysis', source='$source', imgs=$imgs, id='$id', title='$title', answer_num='$answer_num', type='$type', options=$options)"
    }


}
