/*
 * Shows the profile page and routes its taps to other screens. Profile data is requested from the
 * presenter in initView, again on every FLUSHUSERINFO event, and again each time the fragment is
 * unhidden. The getMineInfo callback fills the views and stores the profile's code in applyCode.
 * Tapping tvApplyCode asks the presenter for a code, and getYqCode stores that code and opens a
 * dialog whose OK button copies it. applyCode is also sent as the YQCODE extra to the invite
 * screen, so it stays empty until one of those two callbacks has run.
 */
package com.example.imxchm.view.fragment

import android.content.Intent
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.api.widget.CustomApplyCodeDialog
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.YQCodeEntity
import com.example.imxchm.model.contract.MineFragmentContract
import com.example.imxchm.presenter.MinePstImpl
import com.example.imxchm.view.CSYMActivity
import com.example.imxchm.view.LSXTActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MyBkActivity
import com.example.imxchm.view.MyInfoActivity
import com.example.imxchm.view.MySetActivity
import com.example.imxchm.view.PerInfoCompActivity
import com.example.imxchm.view.WxYqActivity
import com.example.imxchm.view.XtMsgActivity
import com.example.imxchm.view.XyXyActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.widget.PrettyImageView

class MineFragment : BaseMvpFragment<MineFragmentContract.MineView, MinePstImpl>(), MineFragmentContract.MineView, OnClickListener {
    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * Holds the dialog built by delFriendDialog so that its button callbacks can dismiss it. Each
     * call to delFriendDialog replaces it with a new dialog.
     */
    var dialog: CustomApplyCodeDialog? = null

    override fun initView(view: View) {
        (requireView().findViewById(R.id.linTop) as LinearLayout).let { setAppBarView(it) }
        // The event's Int payload is ignored, so any post refreshes the profile. Observing with
        // this fragment as owner ties delivery to its lifecycle.
        LiveEventBus.get("FLUSHUSERINFO", Int::class.java).observe(this, Observer {
            presenter!!.reqMineInfo()
        })
        presenter!!.reqMineInfo()
    }


    override fun initListener() {
        (requireView().findViewById(R.id.imgSet) as ImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.relaPerInfo) as RelativeLayout).setOnClickListener(this)
        (requireView().findViewById(R.id.tvApplyCode) as TextView).setOnClickListener(this)
        // These views and the three above share the onClick dispatcher below. The three views
        // further down get their own lambdas and never reach onClick.
        for (id in intArrayOf(R.id.tvYqFriend, R.id.tvMyBk, R.id.tvXtMsg)) requireView().findViewById<View>(id).setOnClickListener(this)
        (requireView().findViewById(R.id.relaPerInfo) as RelativeLayout).setOnClickListener(this)
        (requireView().findViewById(R.id.img_my_head) as PrettyImageView).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvMineXyXy).setOnClickListener { startActivity(Intent(activity, XyXyActivity::class.java)) }
        requireView().findViewById<View>(R.id.tvMineCsym).setOnClickListener { startActivity(Intent(activity, CSYMActivity::class.java)) }
        requireView().findViewById<View>(R.id.tvMineLsxt).setOnClickListener { startActivity(Intent(activity, LSXTActivity::class.java)) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs when the fragment is shown again after being hidden. The cast requires the host to
        // be MainActivity and throws otherwise.
        if (!hidden){
            presenter!!.reqMineInfo()
            (activity as MainActivity).checkImCon()
        }

    }

    override fun onClick(v: View?) {

        // v must be non-null. Ids not listed here fall through with no action.
        when (v!!.id) {
            R.id.tvApplyCode -> {
                // Only requests the code; the dialog opens later, from getYqCode.
                presenter?.reqYqCode()
            }

            R.id.relaPerInfo -> {
                startActivity(Intent(requireActivity(),PerInfoCompActivity::class.java))
            }

            R.id.img_my_head -> {
                startActivity(Intent(requireActivity(), MyInfoActivity::class.java))
            }
            // Passes the name currently shown in tvUserName and the stored applyCode, which is
            // still empty if neither getMineInfo nor getYqCode has run.
            R.id.tvYqFriend -> startActivity(Intent(activity, WxYqActivity::class.java)
                .putExtra("NICKNAME", (requireView().findViewById(R.id.tvUserName) as TextView).text.toString()).putExtra("YQCODE", applyCode))
            R.id.tvMyBk -> startActivity(Intent(activity, MyBkActivity::class.java))
            R.id.tvXtMsg -> startActivity(Intent(activity, XtMsgActivity::class.java))

            R.id.imgSet -> {
                startActivity(Intent(activity, MySetActivity::class.java))
            }
        }
    }

    override fun getMineInfo(data: SearchUserEntity) {
        // Kept for the invite screen; a later getYqCode overwrites it.
        applyCode = data.code

        // The placeholder shows until the head icon has loaded.
        Glide.with(requireActivity()).load(data.user_info.head_icon).placeholder(R.mipmap.moren_tou).into((requireView().findViewById(R.id.img_my_head) as PrettyImageView))
        (requireView().findViewById(R.id.tvUserName) as TextView).text = data.user_info.nickname
        (requireView().findViewById(R.id.imgSex) as ImageView).setImageResource(if (data.user_info.sex == "1") R.mipmap.man else R.mipmap.woman)
        (requireView().findViewById(R.id.imgTsIcon) as ImageView).visibility = if (data.user_info.is_angel == "1") View.VISIBLE else RelativeLayout.GONE
        (requireView().findViewById(R.id.tvBtTime) as TextView).text = "注册天数：" + data.user_info.regist_days + "天"
        (requireView().findViewById(R.id.tvAddr) as TextView).text = data.user_info.address
        (requireView().findViewById(R.id.tvSignal) as TextView).text = data.user_info.signature

        // The tag count decides which of the two badges show: no tags hides both, two tags shows
        // both, and one tag shows the badge that matches its text. With one tag that matches
        // neither string, or with three or more tags, both badges keep whatever visibility they
        // had before.
        if (data.tags != null) {
            when (data.tags.size) {
                0 -> {
                    (requireView().findViewById(R.id.tvFqr) as TextView).visibility = TextView.GONE
                    (requireView().findViewById(R.id.tvBookSale) as TextView).visibility = TextView.GONE
                }

                1 -> {
                    // The cast throws if the element is not a String.
                    if (data.tags[0] as String == "书籍在售") {
                        // 返回1，我是书籍在售  就只显示在售
                        (requireView().findViewById(R.id.tvFqr) as TextView).visibility = TextView.GONE
                        (requireView().findViewById(R.id.tvBookSale) as TextView).visibility = TextView.VISIBLE
                    } else if (data.tags[0] as String == "共同体发起人") {
                        (requireView().findViewById(R.id.tvFqr) as TextView).visibility = TextView.VISIBLE
                        (requireView().findViewById(R.id.tvBookSale) as TextView).visibility = TextView.GONE
                    }
                }

                2 -> {
                    (requireView().findViewById(R.id.tvFqr) as TextView).visibility = TextView.VISIBLE
                    (requireView().findViewById(R.id.tvBookSale) as TextView).visibility = TextView.VISIBLE
                }
            }

        } else {
            (requireView().findViewById(R.id.tvFqr) as TextView).visibility = TextView.GONE
            (requireView().findViewById(R.id.tvBookSale) as TextView).visibility = TextView.GONE
        }
    }

    /**
     * Empty until getMineInfo or getYqCode sets it.
     */
    private var applyCode = ""
    override fun getYqCode(data: YQCodeEntity) {
        applyCode = data.code
        // A new copy dialog opens each time a code arrives.
        delFriendDialog(data.code)
    }

    override fun operate(status: Int) {
        super.operate(status)

    }

    /**
     * Builds a new dialog that shows code. OK copies code through Tools.copy and then closes the
     * dialog; Cancel only closes it. Touching outside does not dismiss it, so one of the two
     * buttons must be used.
     */
    fun delFriendDialog(code: String) {
        dialog = CustomApplyCodeDialog(requireActivity(), R.style.MyDialog, R.layout.applycodedialog, code)
        dialog!!.showChooseDialog(object : CustomApplyCodeDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog!!.dismiss()
            }

            override fun onOkClick() {
                Tools.copy(code, requireActivity())
                dialog!!.dismiss()
            }
        })
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
    }

    companion object {
        /**
         * Returns a fresh instance with no arguments set.
         */
        fun newInstances(): MineFragment {
            return MineFragment()
        }
    }
}
