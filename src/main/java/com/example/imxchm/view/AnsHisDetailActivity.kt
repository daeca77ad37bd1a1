/*
 * Shows the stored detail of one answered question in read-only form. The record id comes from the
 * launching intent and is sent to the presenter. The presenter's getAnsDetail callback then fills
 * the title, the type and library labels, the options, the correct answer, the analysis, the
 * source and the images. Options are listed by TmAdapter and images by AnsPicsAdapter in a
 * three-column grid. About 100 ms after the data arrives, the option views are disabled and the
 * ones named in the submitted answer are highlighted. The stored record in ansQuesResEntity is
 * read by both that delayed step and the image preview, so both rely on getAnsDetail having run.
 */
package com.example.imxchm.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.example.imxchm.model.bean.ImageViewInfo
import com.example.imxchm.model.bean.ImgItem
import com.example.imxchm.model.bean.OptItem
import com.example.imxchm.model.bean.QuesNumEntity
import com.example.imxchm.model.contract.AnsHisDetailContract
import com.example.imxchm.presenter.AnsDetailPstImpl
import com.example.imxchm.view.adapter.AnsPicsAdapter
import com.example.imxchm.view.adapter.TmAdapter
import com.previewlibrary.GPreviewBuilder
import com.sylaren.baseui.activity.BaseMvpActivity
import java.util.ArrayList

class AnsHisDetailActivity : BaseMvpActivity<AnsHisDetailContract.AnsHisDetailView,AnsDetailPstImpl>(),AnsHisDetailContract.AnsHisDetailView,TmAdapter.OnChoiceItemClickListener,AnsPicsAdapter.OnPicItemClickListener {
    /**
     * The activity passes itself as the option tap listener, and the delayed highlight step styles
     * this adapter's choices list.
     */
    private val mSingleAdapter: TmAdapter by lazy { TmAdapter(this,this) }
    private val mPicAdapter: AnsPicsAdapter by lazy { AnsPicsAdapter(this,this) }
    /**
     * Set only in getAnsDetail; the delayed highlight and onPicChoiced read it with !!.
     */
    private var ansQuesResEntity: QuesNumEntity?=null
    /**
     * Rebuilt from scratch on every image tap, so it always matches the current record's images.
     */
    private var imgLists:MutableList<ImageViewInfo>?=null
    private var record_id:String?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_ansdetail
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSave).visibility=View.GONE
        findViewById<TextView>(R.id.tvSetTitle).text="答题历史详情"
        findViewById<LinearLayout>(R.id.linearTitle).setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        findViewById<RelativeLayout>(R.id.relaRigTextTitle).setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        // AnsHistoryActivity puts the tapped record's id under this same RECORDID key.
        if (intent.hasExtra("RECORDID")){
            record_id=intent.getStringExtra("RECORDID")
        }
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<RecyclerView>(R.id.recyclerAns).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerAns).adapter=mSingleAdapter
        findViewById<RecyclerView>(R.id.recyclerPic).layoutManager=
            GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.recyclerPic).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerPic).adapter=mPicAdapter
        // Sent last, after both lists have layout managers and adapters, so the callback can fill
        // them straight away.
        presenter!!.reqAnsDetail(record_id!!)
    }

    override fun onError() {
    }

    override fun getAnsDetail(data: QuesNumEntity) {
        ansQuesResEntity=data
        findViewById<TextView>(R.id.tvTTitle).text=data.title
        mSingleAdapter.setDatas(data.options as ArrayList<OptItem>)
        // Codes 1 and 2 choose a label; any other code leaves the label as the layout set it.
        when(data.type.toInt()){
            1->{
                findViewById<TextView>(R.id.tvTState).text= "单选题"
            }
            2->{
                findViewById<TextView>(R.id.tvTState).text= "多选题"
            }
        }

        // Three library codes are mapped; other values leave the label unchanged.
        when(data.lib_id.toInt()){
            1->{
                findViewById<TextView>(R.id.tvType).text="娲主新知"
            }
            2->{
                findViewById<TextView>(R.id.tvType).text="未来新知"
            }
            3->{
                findViewById<TextView>(R.id.tvType).text="人工智能"
            }
        }


        // Delayed so the adapter has created its choice views before they are styled
        object  : Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The activity may have been closed during the 100 ms wait, and its views and
                // resources must not be touched then.
                if (isDestroyed) return
                // Every option is first reset to disabled, unselected and grey, so only the
                // submitted letters end up highlighted and taps cannot change a past answer.
                for (iz in mSingleAdapter.choices){
                    iz.isEnabled=false
                    iz.isSelected=false
                    iz.setTextColor(resources.getColor(R.color.color_666666))
                }
                // Letters map to positions A→0 through G→6, and each letter is checked on its own.
                // For example, a submitted answer of "AC" highlights positions 0 and 2 and leaves
                // the others grey.
                if (ansQuesResEntity!!.submit_answer.contains("A")){
                    setChoiceItemState(0)
                }

                 if (ansQuesResEntity!!.submit_answer.contains("B")){
                    setChoiceItemState(1)
                }
                 if (ansQuesResEntity!!.submit_answer.contains("C")){
                    setChoiceItemState(2)
                }
                 if (ansQuesResEntity!!.submit_answer.contains("D")){
                    setChoiceItemState(3)
                }
                 if (ansQuesResEntity!!.submit_answer.contains("E")){
                    setChoiceItemState(4)
                }
                 if (ansQuesResEntity!!.submit_answer.contains("F")){
                    setChoiceItemState(5)
                }
                 if (ansQuesResEntity!!.submit_answer.contains("G")){
                    setChoiceItemState(6)
                }


            }

        }.sendEmptyMessageDelayed(0,100.toLong())
        findViewById<TextView>(R.id.tvDtZq).text="正确答案："+data.right_option
        findViewById<TextView>(R.id.tvQuesContent).text=data!!.answer_analysis
        findViewById<TextView>(R.id.tvTC).text="问题出处："+ data.source
        mPicAdapter.setDatas(data.imgs as ArrayList<ImgItem>)

    }

    /**
     * Marks the option at pos as selected with white text; pos indexes the adapter's choices list,
     * so that list must hold at least pos+1 views.
     */
    private fun setChoiceItemState(pos: Int) {
        (mSingleAdapter.choices.get(pos) as TextView).isSelected=true
        (mSingleAdapter.choices.get(pos) as TextView).setTextColor(resources.getColor(R.color.white))
    }

    override fun onChoiced(holder: TmAdapter.ViewHolder, data: OptItem) {
    }

    /**
     * All of the record's images are wrapped in order, so realP, the tapped thumbnail's position,
     * points at the same image in the preview. For example, tapping the third thumbnail gives
     * realP=2 and opens the preview on the third image.
     */
    override fun onPicChoiced(realP: Int, data: ImgItem) {
        imgLists= ArrayList()
        for (bgs in ansQuesResEntity!!.imgs){
            var imgViewInfo =ImageViewInfo(bgs.url)
            imgLists!!.add(imgViewInfo)
        }
        // The preview shows a numeric position indicator, allows single flings and turns dragging
        // off.
        GPreviewBuilder.from(this)
            .to(ImageLookActivity::class.java)
            .setData(imgLists!!)
            .setCurrentIndex(realP)
            .setSingleFling(true)
            .setDrag(false)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()
    }
}
