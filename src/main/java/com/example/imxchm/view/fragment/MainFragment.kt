/*
 * Shows the chat conversation list by extending the IM kit's ConversationListFragment, adding a
 * custom title bar, a "more" popup and a search entry. onCreateView inflates the layout and keeps
 * it in views. onViewCreated then reads views to push the title bar below the status bar and wires
 * the buttons. Each onResume installs a custom pull-to-refresh header and requests one page of
 * conversations. The popup reports clicks back through the listener methods here, and showing the
 * fragment again asks MainActivity to check the IM connection.
 */
package com.example.imxchm.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.BarUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.dialog.MorePopWindow
import com.example.imxchm.api.widget.YRRefreshHeader
import com.example.imxchm.view.ForwardSelectFriendActivity
import com.example.imxchm.view.FriendSearchActivity
import com.example.imxchm.view.FriendSearchNewActivity
import com.example.imxchm.view.MainActivity

import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversationlist.ConversationListFragment
import io.rong.imkit.picture.tools.ScreenUtils
import io.rong.imkit.widget.refresh.SmartRefreshLayout
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class MainFragment : ConversationListFragment(), MorePopWindow.OnPopWindowItemClickListener {

    /**
     * Root view kept from onCreateView; onViewCreated dereferences it with !!, so it must be set
     * first.
     */
    var views: View? = null

    override fun onCreateView(
        inflater:           LayoutInflater,
        container:          ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setEmptyView(R.layout.im_empty)//空布局显示
        // Inflated with a null parent, so the root element's XML layout_* attributes are not
        // applied.
        views = LayoutInflater.from(context).inflate(R.layout.rc_conversationlist_fragment, null)
        return views
    }

    override fun onResume() {
        super.onResume()
        // A timestamp of 0 and a count of 20 are passed to getConversationListByPage, limited to
        // the types the list's data processor reports as supported.
        val timeStamp      = 0
        val count          = 20
        val mSupportedTypes = RongConfigCenter.conversationListConfig().dataProcessor.supportedTypes()
        // The header is replaced on every resume, not only on first creation.
        requireView().findViewById<SmartRefreshLayout>(R.id.rc_refresh).setRefreshHeader(
            YRRefreshHeader(requireActivity())
        )
        RongIMClient.getInstance().getConversationListByPage(object : RongIMClient.ResultCallback<List<Conversation>>(){
            override fun onSuccess(conversations: List<Conversation>) {
            }
            override fun onError(error: RongIMClient.ErrorCode) {
            }
        }, timeStamp.toLong(), count, *mSupportedTypes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // views is the same root returned from onCreateView, so the title bar found here is the
        // one on screen.
        val tVew = views!!.findViewById<View>(R.id.title_linear)
        setAppBarView(tVew)
        val more = requireView().findViewById<ImageView>(R.id.btn_more)
        more.setOnClickListener {
            // The context must be an Activity; passing this fragment as the listener routes popup
            // clicks to onAddFriendClick and onAddGroup.
            val morePopWindow = MorePopWindow(context as Activity, this)
            morePopWindow.showPopupWindow(
                requireView().findViewById<ImageView>(R.id.btn_more),  .8f, -getXOffset(), 0
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.btn_search).setOnClickListener {
            startActivity(Intent(activity, FriendSearchActivity::class.java))
        }
    }

    /**
     * Popup width in pixels minus the button's current width; the caller negates it to shift the
     * popup left. Example: a 120px popup and a 40px button give 80, passed as -80. Before layout
     * the button width is 0.
     */
    private fun getXOffset(): Int {
        val dp12 = ScreenUtils.dip2px(context, 12f)
        val dimen = resources.getDimension(R.dimen.main_title_popup_width)
        val btn_more = requireView().findViewById<ImageView>(R.id.btn_more)
        val widthX = dimen - btn_more.width
        return widthX.toInt()
    }

    /**
     * Sets the view's top margin to an adjusted status-bar height. 5 becomes 75 and 8 becomes 129.
     * Other values stay as they are, but any result under 20 gets 96 added, so 10 becomes 106.
     */
    fun setAppBarView(view : View) {
        var statusBarHeight : Int = BarUtils.getStatusBarHeight()
        statusBarHeight = when (statusBarHeight) {
            5 -> { 70 + statusBarHeight }
            8 -> { 113 + 8 + statusBarHeight }
            else -> { statusBarHeight }
        }
        if (statusBarHeight < 20 ){
            statusBarHeight = 88 + 8 + statusBarHeight
        }
        // The view's params must be LinearLayout or RelativeLayout params, because the else branch
        // casts without checking.
        if (view.layoutParams is LinearLayout.LayoutParams) {
            view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).also {
                it.setMargins(
                    0,
                    statusBarHeight,
                    0,
                    0
                )
            }
        } else {
            view.layoutParams = (view.layoutParams as RelativeLayout.LayoutParams).also {
                it.setMargins(
                    0,
                    statusBarHeight,
                    0,
                    0
                )
            }
        }
    }

    override fun onAddFriendClick() {
        startActivity(Intent(requireActivity(), FriendSearchNewActivity::class.java))
    }

    override fun onAddGroup() {
        startActivity(Intent(requireActivity(), ForwardSelectFriendActivity::class.java).putExtra("TYPEURI", 1))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs each time the fragment becomes visible; the hosting activity must be a
        // MainActivity.
        if (!hidden){
            (activity as MainActivity).checkImCon()
        }
    }

}
