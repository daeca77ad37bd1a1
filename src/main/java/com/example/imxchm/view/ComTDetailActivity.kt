/*
 * Shows the detail screen for the ID passed in the intent, loaded through the presenter and
 * redrawn each time getComTDetail delivers data. initView reads the ID, subscribes to
 * FLUSHCOMTLIST so that a posted 2 triggers a reload, and wires the edit, back and join buttons.
 * getComTDetail keeps the entity in data and fills the header, the text fields and the blurred
 * background. It also sets the join button's label, which the click handler later reads back to
 * choose between applying, doing nothing or opening a group chat. After an apply succeeds,
 * getApplyJoin posts 1 on the same bus key and closes the screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.model.bean.ComTDetailEntity
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.contract.ComTDetailContract
import com.example.imxchm.presenter.ComTDetailPstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.widget.PrettyImageView

import io.rong.imkit.RongIM

import jp.wasabeef.blurry.Blurry

class ComTDetailActivity : BaseMvpActivity<ComTDetailContract.ComTDetailView, ComTDetailPstImpl>(), ComTDetailContract.ComTDetailView {
    /**
     * Last entity delivered by the presenter, read by the join handler and by getApplyJoin; it
     * stays null until the first getComTDetail call.
     */
    private var data: ComTDetailEntity? = null
    /**
     * Stays empty when the intent carries no ID extra, and the detail request below is then sent
     * with an empty string.
     */
    private var id = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_comtdetail
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaTitle))
        if (intent.hasExtra("ID")) {
            id = intent.getStringExtra("ID")!!
        }
        // The observer is tied to this activity's lifecycle and reloads only on the value 2; the
        // list screen reacts to 1 instead.
        LiveEventBus.get("FLUSHCOMTLIST", Int::class.java)
            .observe(this) {
                if (it == 2) {
                    presenter?.reqComTDetail(id)
                }
            }
        presenter?.reqComTDetail(id)
        findViewById<ImageView>(R.id.imgEdit).setOnClickListener {
            startActivity(Intent(this@ComTDetailActivity, EditComTActivity::class.java).putExtra("ID", id))
        }
        findViewById<ImageView>(R.id.imgSetBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvJoin).setOnClickListener {
            // The button's visible label is the only state checked here, so these strings must
            // match exactly the ones set in getComTDetail; a label with no matching branch makes
            // the click do nothing.
            when (findViewById<TextView>(R.id.tvJoin).text.toString()) {
                "申请加入" -> {
                    presenter?.reqApplyJoin(id)
                }

                "已申请" -> {
                }

                "聊天" -> {
                    val groupName = data!!.name
                    val groupid = data!!.id
                    val groupPic = data!!.picture
                    // Stores the group's name and picture in the IM cache under its id before the
                    // chat screen opens.
                    IMManager.getInstance()
                        .updateGroupInfoCache(groupid, groupName, Uri.parse(groupPic))
                    RongIM.getInstance()
                        .startGroupChat(this@ComTDetailActivity, groupid, groupName)
                }
            }
        }
    }

    override fun onError() {
    }

    override fun getComTDetail(data: ComTDetailEntity) {
        this.data = data
        Glide.with(this@ComTDetailActivity).load(data.picture).placeholder(R.mipmap.moren_tou)
            .into(findViewById<PrettyImageView>(R.id.imgHeadPic))
        // A second load as a bitmap feeds Blurry, which blurs it asynchronously into the header
        // background; only onResourceReady acts, so a failed load leaves the background unchanged.
        Glide.with(this).asBitmap().load(data.picture).into(object :
            CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Blurry.with(this@ComTDetailActivity).async().from(resource)
                    .into(findViewById<ImageView>(R.id.imgHeadM))
            }

            // Left empty, so the blurred image already set on imgHeadM stays when Glide clears
            // this target.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        findViewById<TextView>(R.id.tvName).text = data.name
        // For example, member_num 3 and max_member_num 10 give "3/10人".
        findViewById<TextView>(R.id.tvComTNum).text = data.member_num.toString() + "/" + data.max_member_num.toString() + "人"
        findViewById<TextView>(R.id.tvNickName).text = data.owner_name
        findViewById<TextView>(R.id.tvCreateTime).text = "创建时间：" + data.created_at
        findViewById<TextView>(R.id.tvAddr).text = data.address_name
        findViewById<TextView>(R.id.tvSignal).text = data.description
        // The edit icon is shown only when is_owner is 1.
        findViewById<ImageView>(R.id.imgEdit).visibility = if (data.is_owner == 1) View.VISIBLE else View.GONE
        // Only sex values 1 and 2 are handled; any other value leaves the bottom bar and the join
        // button as they were before this call.
        when (data.sex) {
            1 -> {
                findViewById<RelativeLayout>(R.id.relaBotttom).visibility = View.GONE
            }

            2 -> {
                // Status 0 shows the apply label, 1 shows the already-applied label in grey, 2
                // shows the chat label, and 3 hides the bar; other values change nothing.
                when (data.status) {
                    0 -> {
                        findViewById<RelativeLayout>(R.id.relaBotttom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvJoin).text = "申请加入"
                        findViewById<TextView>(R.id.tvJoin).setBackgroundResource(R.drawable.sharebacksel_shaper)
                        findViewById<TextView>(R.id.tvJoin).setTextColor(resources.getColor(R.color.white))
                    }

                    1 -> {
                        findViewById<RelativeLayout>(R.id.relaBotttom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvJoin).text = "已申请"
                        findViewById<TextView>(R.id.tvJoin).setBackgroundResource(R.drawable.ysqback_shaper)
                        findViewById<TextView>(R.id.tvJoin).setTextColor(resources.getColor(R.color.color_AAAAAA))
                    }

                    2 -> {
                        findViewById<RelativeLayout>(R.id.relaBotttom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvJoin).text = "聊天"
                        findViewById<TextView>(R.id.tvJoin).setBackgroundResource(R.drawable.sharebacksel_shaper)
                        findViewById<TextView>(R.id.tvJoin).setTextColor(resources.getColor(R.color.white))
                    }

                    3 -> {
                        findViewById<RelativeLayout>(R.id.relaBotttom).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getApplyJoin(data: Empty) {
        // The toast depends on is_apply from the entity loaded earlier, not on the response, which
        // is Empty; 0 and 1 pick the two messages, and other values show none.
        when (this.data!!.is_apply) {
            0 -> showToast("加入成功")
            1 -> showToast("加入共同体申请已发送，请等待发起人处理")
        }
        // Posting 1 makes ComTListActivity reload its first page, while this screen's own observer
        // ignores 1.
        LiveEventBus.get<Int>("FLUSHCOMTLIST").post(1)//刷新列表
        finish()
    }
}
