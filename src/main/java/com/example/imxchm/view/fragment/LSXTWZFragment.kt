/*
 * Runs one quiz screen hosted by LSXTActivity: it asks the presenter for a question, lets the user
 * pick options, submits them, then shows a result panel and marks the right options. Presenter
 * callbacks drive the flow: getTm loads a question and resets the submit button to "提交", onChoiced
 * records picks and enables or disables that button, a click submits through reqSubQues, and
 * getQuesRes shows the result and relabels the button "下一题". The button's text is the shared state
 * that decides whether a click submits or fetches the next question. When operate receives status
 * 422, reqQuesState loads a saved result, which arrives through getQuesState.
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
import kotlinx.android.synthetic.main.fragment_wzxz.*

class LSXTWZFragment : BaseMvpFragment<LSXTDTContract.LSXTDTView, LSXTPDTstImpl>(),LSXTDTContract.LSXTDTView,
    TmAdapter.OnChoiceItemClickListener, AnsPicsAdapter.OnPicItemClickListener{

    // Built on first access in initView, so the fragment must already be attached for
    // requireActivity to succeed.
    private val mSingleAdapter by lazy { TmAdapter(this.requireActivity(),this) }
    private val mPicAdapter by lazy { AnsPicsAdapter(this.requireActivity(),this) }
    // Holds the last tapped option view in a single-choice question, so a tap on a different
    // option can clear the earlier highlight.
    private var yxItem: TextView? = null//有效条目
    private var submitOption:String = ""//提交的选项
    private var questionId:String = ""//题目id
    // Heads picked in a multiple-choice question, kept in tap order and cleared by getTm for each
    // new question.
    private var choiceList:MutableList<String>? = ArrayList()//多选题选项
    // Set by getTm; its type decides single or multiple choice in onChoiced and at submit time.
    private var entity:QuesNumEntity? = null//单个答题条目
    private var imgLists: MutableList<ImageViewInfo>? = null//答案提示图片
    // Set by getQuesRes or getQuesState; read by the imgSure click, the delayed highlight and
    // onPicChoiced, so those paths need one of these callbacks to have run first.
    private var ansQuesResEntity: QuesNumEntity? = null//答题返回结果

    companion object{
        fun newInstances(): LSXTWZFragment {
            return LSXTWZFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wzxz
    }

    override fun initView(view: View) {
        recyclerAns.layoutManager = LinearLayoutManager(requireActivity())
        recyclerAns.adapter = mSingleAdapter
        recyclerPic.layoutManager = GridLayoutManager(requireActivity(),3)
        recyclerPic.setHasFixedSize(true)
        recyclerPic.adapter = mPicAdapter
        // Closes the result panel, locks every option in grey and then lights up the correct ones.
        imgSure.setOnClickListener {//点击确认
            relaHdResDialog.visibility = View.GONE
            linearZq.visibility = View.VISIBLE
            for (item in mSingleAdapter.choices){
                item!!.isEnabled = false
                item.isSelected = false
                item.setTextColor(resources.getColor(R.color.color_666666))
            }
            // Each letter A to G maps to option index 0 to 6; for example, right_option "A,C"
            // highlights indices 0 and 2 and leaves the rest grey. The test is a substring check,
            // so separators in right_option do not matter.
            if (ansQuesResEntity!!.right_option.contains("A")){
                setChoiceItemState(0)
            }
            if (ansQuesResEntity!!.right_option.contains("B")){
                setChoiceItemState(1)
            }
            if (ansQuesResEntity!!.right_option.contains("C")){
                setChoiceItemState(2)
            }
            if (ansQuesResEntity!!.right_option.contains("D")){
                setChoiceItemState(3)
            }
            if (ansQuesResEntity!!.right_option.contains("E")){
                setChoiceItemState(4)
            }
            if (ansQuesResEntity!!.right_option.contains("F")){
                setChoiceItemState(5)
            }
            if (ansQuesResEntity!!.right_option.contains("G")){
                setChoiceItemState(6)
            }
        }
        tvWzAnsHistory.setOnClickListener {//答案记录
            startActivity(Intent(requireActivity(), AnsHistoryActivity::class.java))
        }
        tvSubQues.setOnClickListener {//提交答案
            val ansStr = tvSubQues.text.toString()
            // The button's label, set by getTm or getQuesRes, is the only thing that picks the
            // branch.
            when (ansStr) {
                "提交" -> {
                    // Single choice (type 1) already has submitOption set by onChoiced; only type
                    // 2 builds it here from choiceList.
                    when (entity!!.type.toInt()) {
                        2 ->  submitOption = getTmChoiceString(choiceList!!)
                        else -> {}
                    }
                    presenter!!.reqSubQues(questionId, submitOption)
                }
                "下一题" -> {
                    // Unlocks the old option views before asking for the next question; getTm then
                    // clears the choices list for the new options.
                    for (item in mSingleAdapter.choices){
                        item!!.isEnabled = true
                        item.isSelected = false
                        item.setTextColor(resources.getColor(R.color.color_666666))
                    }
                    presenter!!.reqTm(1)
                }
                else -> {

                }
            }
        }
        // First question request; the rest of the screen fills in when getTm is called back.
        presenter!!.reqTm(1)
    }

    override fun initListener() {
        // Passes only the vertical offset to the host, and the cast requires the host to be
        // LSXTActivity.
        wzxzScroll.setOnScrollChanged { scrollX, scrollY, oldx, oldy ->
            (activity as LSXTActivity).scrollListener(scrollY)
        }
    }

    // Index follows the order of views in mSingleAdapter.choices, so it must be called after that
    // list holds the current question's option views.
    private fun setChoiceItemState(index:Int){
        (mSingleAdapter.choices[index] as TextView).isSelected = true
        (mSingleAdapter.choices[index] as TextView).setTextColor(resources.getColor(R.color.white))
    }



    override fun getTm(data: QuesNumEntity) {//获取题目
        // Clears last question's picks and option views so letter indices line up with the new
        // options only.
        choiceList!!.clear()
        mSingleAdapter.choices.clear()
        linearZq.visibility = View.GONE//结果区域
        tvTC.visibility = View.GONE//出处区域
        // Resets the button to submit mode but disabled; onChoiced enables it once a valid pick
        // exists.
        tvSubQues.text = "提交"//提交不可用状态
        tvSubQues.isEnabled = false
        tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
        tvSubQues.setTextColor(resources.getColor(R.color.white_70))
        entity = data
        tvTTitle.text = data.title
        questionId = data.id
        when (data.type.toInt()) {
            1 -> tvTState.text = "单选题"
            2 -> tvTState.text = "多选题"
            else -> {

            }
        }
        mSingleAdapter.setDatas(data.options as ArrayList<OptItem>)
        // answer_num counts from zero here, so "0" shows "1/3" and "2" shows "3/3".
        tvTNum.text = "${data.answer_num.toInt() + 1}/3"
    }

    override fun getQuesRes(data: QuesNumEntity) {//弹出结果
        ansQuesResEntity = data
        // answer_num "2" means the counter showed 3/3; the "下一题" button then stays disabled so no
        // further question is requested.
        if (entity!!.answer_num.toInt() == 2) {
            tvSubQues.isEnabled = false
            tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
            tvSubQues.setTextColor(resources.getColor(R.color.white_70))
        } else {
            tvSubQues.isEnabled = true
            tvSubQues.background = resources.getDrawable(R.drawable.dtuse_shaper)
            tvSubQues.setTextColor(resources.getColor(R.color.white))
        }
        relaHdResDialog.visibility = View.VISIBLE
        // Values other than 0 or 1 leave the panel's text, background and award line as they were.
        when (data.isCorrect.toInt()) {
            0 -> {
                tvHdState.text = "很抱歉 回答错误"
                linearHdBg.background = resources.getDrawable(R.mipmap.cuo_bg)
                imgShi.visibility = View.GONE
                tvShiNum.text = "获得0个智能石"
            }
            1 -> {
                tvHdState.text = "恭喜您 回答正确"
                linearHdBg.background = resources.getDrawable(R.mipmap.dui_bg)
                imgShi.visibility = View.VISIBLE
                tvShiNum.text = "获得${data.award}个智能石"
            }
            else -> {}
        }
        tvDtZq.text = "正确答案：${data.right_option}"
        tvQuesContent.text = data.answer_analysis
        tvTC.text = "问题出处：${data.source}"
        // The explanation heading and body are hidden together when there is no analysis text.
        if (data.answer_analysis.isNullOrEmpty()) {
            tvZqJx.visibility = View.GONE
            tvQuesContent.visibility = View.GONE
        } else {
            tvZqJx.visibility = View.VISIBLE
            tvQuesContent.visibility = View.VISIBLE
        }
        if (data.source.isNullOrEmpty()) {
            tvTC.visibility = View.GONE
        } else {
            tvTC.visibility = View.VISIBLE
        }
        // Pictures come from this result entity; onPicChoiced rebuilds its preview list from the
        // same imgs.
        mPicAdapter.setDatas(data.imgs as ArrayList<ImgItem>)
        tvSubQues.text = "下一题"
    }

    // Shows an already stored result without a submit step: the result area is opened at once and
    // the button is left disabled.
    override fun getQuesState(data: QuesNumEntity) {//保存答题结果
        ansQuesResEntity = data
        mSingleAdapter.choices.clear()
        tvTTitle.text = data.title
        when (data.type.toInt()) {
            1 -> tvTState.text = "单选题"
            2 -> tvTState.text = "多选题"
            else -> {}
        }
        mSingleAdapter.setDatas(data.options as ArrayList<OptItem>)
        // No +1 here, unlike getTm, so answer_num "3" shows "3/3".
        tvTNum.text = "${data.answer_num}/3"
        linearZq.visibility = View.VISIBLE//结果区域
        tvTC.visibility = View.VISIBLE//出处区域
        //模拟点击，显示正确结果
        object : Handler(Looper.getMainLooper()) {
            /**
             * This runs 100 ms later. getChoices() was emptied above and is indexed here, so it
             * waits until it holds the rebound option views before running.
             */
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The message can arrive after the fragment is gone, and the code below needs
                // resources and live views.
                if (!isAdded || view == null) return
                if (mSingleAdapter.choices.size < mSingleAdapter.itemCount) {
                    sendEmptyMessageDelayed(0, 100)
                    return
                }
                // Same lock-and-highlight steps as the imgSure click, driven by the entity stored
                // above.
                for (item in mSingleAdapter.choices){
                    item!!.isEnabled = false
                    item.isSelected = false
                    item.setTextColor(resources.getColor(R.color.color_666666))
                }
                if (ansQuesResEntity!!.right_option.contains("A")){
                    setChoiceItemState(0)
                }
                if (ansQuesResEntity!!.right_option.contains("B")){
                    setChoiceItemState(1)
                }
                if (ansQuesResEntity!!.right_option.contains("C")){
                    setChoiceItemState(2)
                }
                if (ansQuesResEntity!!.right_option.contains("D")){
                    setChoiceItemState(3)
                }
                if (ansQuesResEntity!!.right_option.contains("E")){
                    setChoiceItemState(4)
                }
                if (ansQuesResEntity!!.right_option.contains("F")){
                    setChoiceItemState(5)
                }
                if (ansQuesResEntity!!.right_option.contains("G")){
                    setChoiceItemState(6)
                }
            }
        }.sendEmptyMessageDelayed(0, 100)

        tvDtZq.text = "正确答案：${data.right_option}"
        tvQuesContent.text = data.answer_analysis
        tvTC.text = "问题出处：${data.source}"
        if (data.answer_analysis.isNullOrEmpty()) {
            tvZqJx.visibility = View.GONE
            tvQuesContent.visibility = View.GONE
        } else {
            tvZqJx.visibility = View.VISIBLE
            tvQuesContent.visibility = View.VISIBLE
        }
        if (data.source.isNullOrEmpty()) {
            tvTC.visibility = View.GONE
        } else {
            tvTC.visibility = View.VISIBLE
        }
        mPicAdapter.setDatas(data.imgs as ArrayList<ImgItem>)
        // "下一题" is shown but disabled, so from a stored result no click reaches either button
        // branch.
        tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
        tvSubQues.setTextColor(resources.getColor(R.color.white_70))
        tvSubQues.isEnabled = false
        tvSubQues.text = "下一题"
    }

    override fun onChoiced(holder: TmAdapter.ViewHolder, data: OptItem) {//点击给出答案
        // Type 1 keeps one selection at a time; type 2 toggles each option and tracks heads in
        // choiceList.
        when (entity!!.type.toInt()){
            1->{
                // A second tap on the already selected option leaves it selected, so single choice
                // cannot be cleared back to nothing.
                if (!holder.tvChoiceItem!!.isSelected){
                    holder.tvChoiceItem!!.isSelected = true
                    holder.tvChoiceItem!!.setTextColor(resources.getColor(R.color.white))
                }
                // Options are compared by their text, so the earlier view is cleared only when a
                // different option was tapped.
                if (yxItem != null && yxItem!!.text.toString() != holder.tvChoiceItem!!.text.toString()){
                    yxItem!!.isSelected = false
                    yxItem!!.setTextColor(resources.getColor(R.color.color_666666))
                }
                yxItem = holder.tvChoiceItem!!
                submitOption = data.head
                if (!yxItem!!.isSelected){
                    tvSubQues.isEnabled = false
                    tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white_70))
                }else{
                    tvSubQues.isEnabled = true
                    tvSubQues.background = resources.getDrawable(R.drawable.dtuse_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white))
                }
            }
            2->{
                if (!holder.tvChoiceItem!!.isSelected){
                    // Tapping D then B gives choiceList ["D","B"], which submits as "D,B".
                    choiceList!!.add(data.head)
                    holder.tvChoiceItem!!.isSelected = true
                    holder.tvChoiceItem!!.setTextColor(resources.getColor(R.color.white))
                }else{
                    choiceList!!.remove(data.head)
                    holder.tvChoiceItem!!.isSelected = false
                    holder.tvChoiceItem!!.setTextColor(resources.getColor(R.color.color_666666))
                }
                // Submit is enabled only while at least one option is picked, which keeps
                // getTmChoiceString from receiving an empty list.
                if (choiceList!!.isEmpty()){
                    tvSubQues.isEnabled = false
                    tvSubQues.background = resources.getDrawable(R.drawable.dtnor_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white_70))
                }else{
                    tvSubQues.isEnabled = true
                    tvSubQues.background = resources.getDrawable(R.drawable.dtuse_shaper)
                    tvSubQues.setTextColor(resources.getColor(R.color.white))
                }
            }
            else -> {}
        }


    }

    // Joins the heads with commas and drops the trailing one: ["B","D"] builds "B,D," and returns
    // "B,D". It needs a non-empty list.
    private fun getTmChoiceString(data: MutableList<String>):String{
        var sb = StringBuilder()
        for (item in data){
            sb.append("$item,")
        }
        val reStr = sb.toString().substring(0, sb.toString().length - 1)
        return reStr
    }

    override fun onPicChoiced(RealP: Int, data: ImgItem) {//图片预览
        // Rebuilt on each tap from the stored result's image URLs, so the preview order matches
        // the grid order and RealP selects the tapped picture.
        imgLists =  ArrayList<ImageViewInfo>()
        for (item in ansQuesResEntity!!.imgs){
            imgLists!!.add(ImageViewInfo(item.url))
        }
        // Opens ImageLookActivity at the tapped index with a number indicator, single-fling
        // closing and dragging turned off.
        GPreviewBuilder.from(requireActivity())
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
        when (status) {
            // Status 422 is the only one handled here; it loads the stored result, which arrives
            // through getQuesState.
            422 -> presenter!!.reqQuesState(1)
            else -> {}
        }
    }
}
