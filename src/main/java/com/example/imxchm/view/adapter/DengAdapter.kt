/*
 * Shows each adapter item, a list of XyEntity.ItemTwo, as a scatter of lantern views placed by
 * pixel margins inside the holder's relaOut container. onBind builds one lantern per entry, each
 * an image with a strip of vertical text under it, and places it using the window sizes given at
 * construction. The mapFlag map, keyed by position and curPage, records which container already
 * holds the lanterns for that key, so binding the same holder again for the same key skips the
 * rebuild. addNewDatas appends further pages, and a click on any lantern forwards its entry and
 * adapter position to the OnPerClickListener.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.model.bean.XyEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

import java.util.Random

class DengAdapter(
    var mContext: Context,
    var listener: OnPerClickListener,
    var winWidth: Int,
    var weiHeight: Int
) :
    BaseRecyclerAdapter<List<XyEntity.ItemTwo>>() {
    /**
     * curPage is part of every mapFlag key, so after it changes, no stored key matches and the
     * next bind of each holder rebuilds its lanterns.
     */
    var curPage = 1

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_view,
                parent,
                false
            )
        )
    }

    fun addNewDatas(list: List<List<XyEntity.ItemTwo>>) {
        // The count is read before addAll so the inserted range begins at the old end; for
        // example, 3 items plus 2 appended lists notifies an insert at 3 of size 2.
        val start = itemCount
        datas!!.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        datas: List<XyEntity.ItemTwo>
    ) {
        if (viewHolder is ViewHolder) {
            // Lanterns are built when this holder does not already hold them for this position and
            // page pair; otherwise the holder's views are left as they are.
            if (this.mapFlag[(RealPosition).toString() + "+" + curPage] !== viewHolder.relaOut) {
                // Any entry still pointing at this recycled container is dropped. Otherwise, if an
                // old position came back to this same holder, its stale key would match and skip
                // the rebuild while the container shows another position's lanterns.
                this.mapFlag.values.removeAll { it === viewHolder.relaOut }
                this.mapFlag[(RealPosition).toString() + "+" + curPage] = viewHolder.relaOut!!
                // The reused container may still hold lanterns from its earlier position, so they
                // are cleared before new ones are added.
                if (this.mapFlag[(RealPosition).toString() + "+" + curPage]!!.childCount != 0) {
                    this.mapFlag[(RealPosition).toString() + "+" + curPage]!!.removeAllViews()
                }
                for (i in datas.indices) {
                    val r = RelativeLayout(mContext)
                    val im = ImageView(mContext)
                    // The ids 1 and 2 only need to be unique inside each lantern's own
                    // RelativeLayout, where the BELOW rule finds the image. Repeating them across
                    // lanterns does not clash with that rule.
                    im.id = 1
                    im.setImageResource(R.mipmap.deng_bg)
                    r.addView(im)
                    val rela2 = RelativeLayout(mContext)
                    val lpRelative = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lpRelative.addRule(RelativeLayout.BELOW, im.id)
                    lpRelative.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    // The negative top margin pulls the strip 40 px up so that it overlaps the
                    // bottom of the lantern image; all margins here are raw pixels.
                    lpRelative.topMargin = -40
                    lpRelative.leftMargin = 31
                    rela2.id = 2
                    rela2.background = mContext.resources.getDrawable(R.mipmap.tiao_bg)
                    rela2.layoutParams = lpRelative
                    val tvTiao = TextView(mContext)
                    tvTiao.textSize = 13f
                    tvTiao.text = datas[i].content
                    // A width of one em makes the text wrap about one character per line, so it
                    // reads vertically down the strip, capped at 7 lines.
                    tvTiao.setEms(1)
                    tvTiao.setTextColor(mContext.resources.getColor(R.color.color_FFE8D5))
                    tvTiao.maxLines = 7
                    val lpTv = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lpTv.topMargin = 60
                    lpTv.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    tvTiao.layoutParams = lpTv
                    rela2.addView(tvTiao)
                    r.addView(rela2)
                    val random = Random()
                    // With winWidth 1080, left falls in 100..929. With weiHeight 1800 the bound is
                    // 1800 - 1200 = 600, so top falls in 131..730. nextInt throws
                    // IllegalArgumentException unless winWidth is above 250 and weiHeight is
                    // positive.
                    var left = random.nextInt(winWidth - 250) + 100
                    var top = random.nextInt(weiHeight - weiHeight * 2 / 3) + 131
                    // 前十个位置使用预设的横坐标，其余保持随机
                    when (i) {
                        0 -> left = 9
                        1 -> left = winWidth / 2 - 200
                        2 -> left = winWidth * 2 / 3 - 150
                        3 -> left = winWidth - 200
                        4 -> {
                            left = 81
                            top = random.nextInt(winWidth / 2) + winWidth / 2
                        }
                        5 -> {
                            left = winWidth / 2 - 50
                            top = random.nextInt(winWidth / 2) + winWidth / 2
                        }
                        6 -> {
                            left = winWidth * 2 / 3 - 70
                            top = random.nextInt(winWidth / 2) + winWidth / 2
                        }
                        7 -> {
                            left = winWidth - 230
                            top = random.nextInt(winWidth / 2) + winWidth / 2
                        }
                        8 -> {
                            left = winWidth * 1 / 4
                            top = random.nextInt(weiHeight * 2 / 3) + weiHeight * 2 / 3
                        }
                        9 -> {
                            left = winWidth * 1 / 2
                            top = random.nextInt(weiHeight * 2 / 3) + weiHeight * 2 / 3
                        }
                    }
                    val lp = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.leftMargin = left
                    lp.topMargin = top
                    r.layoutParams = lp
                    // The click captures this entry and the adapter position, which reaches the
                    // listener as flag.
                    r.setOnClickListener { setOnPerClickListener(listener, datas[i], RealPosition) }
                    this.mapFlag[(RealPosition).toString() + "+" + curPage]!!.addView(r)
                }
            }
        }
    }

    // key 由列表位置与页码组成
    private val mapFlag = mutableMapOf<String, RelativeLayout>()

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<List<XyEntity.ItemTwo>>.Holder(itemView) {

        var relaOut: RelativeLayout? = null

        init {
            // The cast means a layout whose relaOut is not a RelativeLayout fails here, when the
            // holder is created.
            relaOut = itemView.findViewById<View>(R.id.relaOut) as RelativeLayout
        }
    }


    private fun setOnPerClickListener(listener: OnPerClickListener, goodItem: XyEntity.ItemTwo, flag: Int) {
        listener.onOperate(goodItem, flag)
    }

    interface OnPerClickListener {
        fun onOperate(goodItem: XyEntity.ItemTwo, flag: Int)
    }
}
