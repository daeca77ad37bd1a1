/*
 * Drives a three-question quiz screen: it asks the presenter for a question, lets the user pick
 * one option or several, submits the pick, and shows the graded result with the correct options
 * marked, an analysis, a source and result images. The presenter answers through getTm (new
 * question), getQuesRes (graded submission) and getQuesState (state loaded after operate receives
 * status 422). The label of tvSubQues doubles as the mode switch between submitting and fetching
 * the next question. The correct options are marked by mapping letters A–G in right_option onto
 * the adapter's choices views by position, so those views must exist before marking.
 */
package com.example.imxchm.view.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.imxchm.R
import com.example.imxchm.model.bean.ImageViewInfo
import com.example.imxchm.model.bean.ImgItem
import com.example.imxchm.model.bean.OptItem
import com.example.imxchm.model.bean.QuesNumEntity
import com.example.imxchm.model.contract.LSXTDTContract
import com.example.imxchm.presenter.LSXTPDTstImpl
import com.example.imxchm.view.AnsHistoryActivity
import com.example.imxchm.view.ImageLookActivity
import com.example.imxchm.view.LSXTActivity
import com.example.imxchm.view.adapter.AnsPicsAdapter
import com.example.imxchm.view.adapter.TmAdapter
import com.previewlibrary.GPreviewBuilder
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_rgzn.*

/**
@描述 做题-人工智能
 */
class LSXTRGFragment() :
    BaseMvpFragment<LSXTDTContract.LSXTDTView, LSXTPDTstImpl>(),
    LSXTDTContract.LSXTDTView,TmAdapter.OnChoiceItemClickListener, AnsPicsAdapter.OnPicItemClickListener {
    // Question currently shown, set by getTm; its type selects single- or multi-choice handling,
    // and its answer_num drives the counter and the last-question check.
    private var entity: QuesNumEntity?=null
    // Graded result from getQuesRes or getQuesState; the confirm button and image taps dereference
    // it, so it must be set before either is used.
    private var ansQuesResEntity: QuesNumEntity? = null
    // TextView of the last single-choice pick, kept so that it can be unhighlighted when a
    // different option is tapped.
    private var yxItem: TextView? = null
    // 单选多选答题列表
    private val mSingleAdapter: TmAdapter by lazy { TmAdapter(requireActivity(),this) }
    // 图片列表
    private val mPicAdapter: AnsPicsAdapter by lazy { AnsPicsAdapter(requireActivity(),this) }
    // Answer sent to the presenter: the option head for single choice, or the comma-joined heads
    // for multi-choice, built at submit time.
    private var submitOption = ""
    private var questionId = ""
    // Heads picked in a multi-choice question, in tap order; cleared by getTm for each new
    // question.
    private var choiceList = mutableListOf<String>()
    private var imgLists: MutableList<ImageViewInfo>?=null
    companion object {
        /**
         * Builds the fragment with no arguments; all state comes from presenter callbacks after
         * initView.
         */
        fun newInstances(): LSXTRGFragment {
            return LSXTRGFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rgzn
    }

    override fun initView(view: View) {
        recyclerAns.layoutManager = LinearLayoutManager(requireActivity())
        recyclerAns.adapter = mSingleAdapter

        recyclerPic.layoutManager = GridLayoutManager(requireActivity(),3)
        recyclerPic.setHasFixedSize(true)
        recyclerPic.adapter= mPicAdapter

        // Dismisses the result dialog, opens the answer panel and locks every option so that only
        // the correct ones stay highlighted.
        imgSure.setOnClickListener {
            relaHdResDialog.visibility=View.GONE
            linearZq.visibility=View.VISIBLE
            // 默认让adapter清空所有的使能，不允许选择答案
            for (item in mSingleAdapter.choices) {
                item.isEnabled=false
                item.isSelected=false
                item.setTextColor(resources.getColor(R.color.color_666666))
            }
            // 开始设置正确答案设置
            val bean = ansQuesResEntity!!
            // Each letter is checked on its own, so "A,C" marks positions 0 and 2; the letters map
            // in order to positions 0–6 of choices.
            if (bean.right_option.contains("A")){
                setChoiceItemState(0)
            }
            if (bean.right_option.contains("B")){
                setChoiceItemState(1)
            }
            if (bean.right_option.contains("C")){
                setChoiceItemState(2)
            }
            if (bean.right_option.contains("D")){
                setChoiceItemState(3)
            }
            if (bean.right_option.contains("E")){
                setChoiceItemState(4)
            }
            if (bean.right_option.contains("F")){
                setChoiceItemState(5)
            }
            if (bean.right_option.contains("G")){
                setChoiceItemState(6)
            }
        }
        tvRgAnsHistory.setOnClickListener {
            startActivity(Intent(requireActivity(),AnsHistoryActivity::class.java))
        }

        tvSubQues.setOnClickListener {
            // The button text decides the action: the submit label posts the answer, and the
            // next-question label resets the options and fetches a new question.
            val tvText = tvSubQues.text.toString()
            if (tvText=="提交"){
                // Single choice already stored submitOption in onChoiced; only multi-choice builds
                // it here. For type 2 the button is enabled only while choiceList is non-empty, so
                // the join always has input.
                when(entity!!.type.toInt()){
                    2-> submitOption = getTmChoiceString(choiceList)
                }
                presenter!!.reqSubQues(questionId,submitOption)
            }else if (tvText=="下一题"){
                // Re-enables the options that imgSure locked, before the next question's data
                // arrives.
                for (item in mSingleAdapter.choices) {
                    item.isEnabled=true
                    item.isSelected=false
                    item.setTextColor(resources.getColor(R.color.color_666666))
                }
                presenter!!.reqTm(3)
            }
        }
        // First request; the result comes back through getTm.
        presenter!!.reqTm(3)
    }

    // Highlights the option at a position; the index must be below choices.size.
    private fun setChoiceItemState(index:Int){
        mSingleAdapter.choices[index].isSelected=true
        mSingleAdapter.choices[index].setTextColor(resources.getColor(R.color.white))
    }

    override fun initListener() {
        // Forwards the vertical offset t to the host; the cast requires the host to be
        // LSXTActivity.
        rgznScroll.setOnScrollChanged { l, t, oldl, oldt ->
            (activity as LSXTActivity).scrollListener(t)
        }
    }
    // 多选题选项用逗号拼接
    private fun getTmChoiceString(data: MutableList<String>):String{
        // Appends each head with a trailing comma, then drops the last character: ["A","C"] gives
        // "A,C," and then "A,C".
        var sb: StringBuilder = StringBuilder()

        for (str in data)
            sb.append(str+",")
        val str = sb!!.toString().substring(0,sb!!.toString().length-1)
        return str
    }

    override fun getTm(data: QuesNumEntity) {
        // Both lists are cleared so that picks and option views from the previous question cannot
        // be submitted or marked.
        choiceList.clear()
        mSingleAdapter.choices.clear()
        // 默认隐藏回答结果弹窗and结果解析
        linearZq.visibility=View.GONE
        tvTC.visibility=View.GONE
        tvSubQues.text="提交"
        // Submit stays disabled until onChoiced records a pick.
        tvSubQues.isEnabled=false
        tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
        tvSubQues.setTextColor(resources.getColor(R.color.white_70))
        entity = data
        tvTTitle.text = data.title
        questionId = data.id

        when(data.type.toInt()){
            1->tvTState.text = "单选题"
            2->tvTState.text = "多选题"
        }
        mSingleAdapter.setDatas(data.options as ArrayList<OptItem>)
        // answer_num counts answered questions, so "0" shows "1/3" and "2" shows "3/3".
        tvTNum.text=""+(data.answer_num.toInt()+1)+"/3"
    }

    override fun getQuesRes(data: QuesNumEntity) {
        this.ansQuesResEntity=data
        // entity still holds the question that was just submitted; answer_num 2 means the third of
        // three, so the next-question button stays disabled.
        if (entity!!.answer_num.toInt()==2){
            tvSubQues.isEnabled=false
            tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
            tvSubQues.setTextColor(resources.getColor(R.color.white_70))
        }else{
            tvSubQues.isEnabled=true
            tvSubQues.background = resources.getDrawable(R.drawable.dtuse_shaper)
            tvSubQues.setTextColor(resources.getColor(R.color.white))
        }
        relaHdResDialog.visibility=View.VISIBLE
        // Only 1 and 0 are handled; any other value leaves the dialog texts and background from
        // the previous result.
        when(data.isCorrect.toInt()){
            1->{
                tvHdState.text="恭喜您 回答正确"
                linearHdBg.background = resources.getDrawable(R.mipmap.dui_bg)
                imgShi.visibility=View.VISIBLE
                tvShiNum.text ="获得${data.award}个智能石"
            }
            0->{
                tvHdState.text="很抱歉 回答错误"
                linearHdBg.background = resources.getDrawable(R.mipmap.cuo_bg)
                imgShi.visibility=View.GONE
                tvShiNum.text ="获得0个智能石"
            }
        }
        tvDtZq.text="正确答案：${data.right_option}"
        tvQuesContent.text=data.answer_analysis
        tvTC.text="问题出处：${data.source}"
        // The analysis title and body are hidden together when no analysis text is present.
        if (data.answer_analysis.isNullOrEmpty()){
            tvZqJx.visibility=View.GONE
            tvQuesContent.visibility=View.GONE
        }else{
            tvZqJx.visibility=View.VISIBLE
            tvQuesContent.visibility=View.VISIBLE
        }
        if (data.source.isNullOrEmpty()){
            tvTC.visibility=View.GONE
        }else{
            tvTC.visibility=View.VISIBLE
        }
        mPicAdapter.setDatas(data.imgs as ArrayList<ImgItem>)
        // Switches the button into next-question mode for the click handler in initView.
        tvSubQues.text="下一题"
    }


    override fun getQuesState(data: QuesNumEntity) {
        // Stored so that the delayed marking and image taps read this result.
        this.ansQuesResEntity=data
        // 清空上一题的选项控件
        mSingleAdapter.choices.clear()
        tvTTitle.text = data.title
        when(data.type.toInt()){
            1->tvTState.text = "单选题"
            2->tvTState.text = "多选题"
        }
        mSingleAdapter.setDatas(data.options as ArrayList<OptItem>)
        // Unlike getTm, no 1 is added here, so answer_num is shown as it arrives.
        tvTNum.text=data.answer_num+"/3"
        // 显示回答结果弹窗and结果解析
        linearZq.visibility=View.VISIBLE
        tvTC.visibility=View.VISIBLE
        // 延迟100ms后标出正确答案
        object : Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (!isAdded) return
                // choices was just cleared, so marking earlier would index views that do not exist
                // yet.
                if (mSingleAdapter.choices.size < mSingleAdapter.itemCount) {
                    sendEmptyMessageDelayed(0, 100)
                    return
                }
                // 默认让adapter清空所有的使能，不允许选择答案
                for (item in mSingleAdapter.choices) {
                    item.isEnabled=false
                    item.isSelected=false
                    item.setTextColor(resources.getColor(R.color.color_666666))
                }
                // 开始设置正确答案设置
                val bean = ansQuesResEntity!!
                if (bean.right_option.contains("A")){
                    setChoiceItemState(0)
                }
                if (bean.right_option.contains("B")){
                    setChoiceItemState(1)
                }
                if (bean.right_option.contains("C")){
                    setChoiceItemState(2)
                }
                if (bean.right_option.contains("D")){
                    setChoiceItemState(3)
                }
                if (bean.right_option.contains("E")){
                    setChoiceItemState(4)
                }
                if (bean.right_option.contains("F")){
                    setChoiceItemState(5)
                }
                if (bean.right_option.contains("G")){
                    setChoiceItemState(6)
                }
            }
        }.sendEmptyMessageDelayed(0,100)
        tvDtZq.text="正确答案：${data.right_option}"
        tvQuesContent.text=data.answer_analysis
        tvTC.text="问题出处：${data.source}"
        if (data.answer_analysis.isNullOrEmpty()){
            tvZqJx.visibility=View.GONE
            tvQuesContent.visibility=View.GONE
        }else{
            tvZqJx.visibility=View.VISIBLE
            tvQuesContent.visibility=View.VISIBLE
        }
        if (data.source.isNullOrEmpty()){
            tvTC.visibility=View.GONE
        }else{
            tvTC.visibility=View.VISIBLE
        }
        mPicAdapter.setDatas(data.imgs as ArrayList<ImgItem>)
        // 默认修改提交按钮的使能 为不可使用
        tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
        tvSubQues.setTextColor(resources.getColor(R.color.white_70))
        // The question has already been answered, so the button shows the next-question label but
        // stays disabled here.
        tvSubQues.isEnabled=false
        tvSubQues.text="下一题"
    }

    // Handles an option tap: a single-choice tap replaces the previous pick, and a multi-choice
    // tap toggles the option in choiceList.
    override fun onChoiced(holder: TmAdapter.ViewHolder, data: OptItem) {
        when(entity!!.type.toInt()){
            1->{
                val singleTv = holder.tvChoiceItem!!
                if (!singleTv.isSelected){
                    singleTv.isSelected=true
                    singleTv.setTextColor(resources.getColor(R.color.white))
                }
                // 先与上一次item比较，如果有不相同的话，则恢复上个item的UI标记
                if (yxItem!=null){
                    // Views are compared by their text, so tapping the already selected option
                    // leaves it highlighted.
                    if (yxItem!!.text.toString()!=singleTv.text.toString()){
                        yxItem!!.isSelected=false
                        yxItem!!.setTextColor(resources.getColor(R.color.color_666666))
                    }
                }
                yxItem=singleTv
                // The latest tap wins; submitOption always holds one head for single choice.
                this.submitOption=data.head
                // 根据选中状态设置提交按钮
                if (!singleTv.isSelected){
                    tvSubQues.isEnabled=false
                    tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white_70))
                } else {
                    tvSubQues.isEnabled=true
                    tvSubQues.background = resources.getDrawable(R.drawable.dtuse_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white))
                }
            }
            2->{
                val moreTv = holder.tvChoiceItem!!
                if (!moreTv.isSelected){
                    // A multi-choice tap adds the head when the view was unselected and removes it
                    // when it was selected, so choiceList mirrors the highlighted views.
                    choiceList.add(data.head)
                    moreTv.isSelected=true
                    moreTv.setTextColor(resources.getColor(R.color.white))
                } else {
                    choiceList.remove(data.head)
                    moreTv.isSelected=false
                    moreTv.setTextColor(resources.getColor(R.color.color_666666))
                }
                // Submit is enabled only while at least one option is picked.
                if (choiceList.isEmpty()) {
                    tvSubQues.isEnabled=false
                    tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white_70))
                } else {
                    tvSubQues.isEnabled=true
                    tvSubQues.background = resources.getDrawable(R.drawable.dtuse_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white))
                }
            }
        }

    }

    // Opens a preview of every image in the graded result, starting at the tapped position RealP,
    // with a number indicator; the list is rebuilt on each tap.
    override fun onPicChoiced(RealP:Int, data: ImgItem) {
        imgLists= mutableListOf()
        for (item in ansQuesResEntity!!.imgs) {
            imgLists!!.add(ImageViewInfo(item.url))
        }
        GPreviewBuilder
            .from(requireActivity())
            .to(ImageLookActivity::class.java)
            .setData(imgLists!!)
            .setCurrentIndex(RealP)
            .setSingleFling(true)
            .setDrag(false)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()
    }

    override fun operate(status: Int) {
        super.operate(status)
        // Status 422 loads the question state through reqQuesState instead of a new question; the
        // result arrives in getQuesState.
        if (status==422){
            presenter!!.reqQuesState(3)
        }
    }
}
