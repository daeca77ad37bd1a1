/*
 * Shows the user's friends as a letter-indexed list, with a menu header above it, and reloads that
 * list through the presenter. The list is reloaded by calling presenter.reqMyFriends: at view
 * setup, on a FLUSHFRIENDLIST bus post, on pull-to-refresh, when the fragment becomes visible, on
 * resuming after a friend's page and when FriendNewActivity returns RESULT_OK. The presenter
 * answers through getMyFriends, which keeps the response in entityData, fills IMManager's user
 * info cache and gives the list to ContactAdapter. MenuHeaderAdapter reads entityData when it
 * binds, to show the new-friend badge. The add icon opens MorePopWindow, whose item choices come
 * back to onAddFriendClick and onAddGroup.
 */
package com.example.imxchm.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.api.utils.dialog.MorePopWindow
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.MenuEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.FriendFragmentContract
import com.example.imxchm.presenter.FriendFragmentPstImpl
import com.example.imxchm.view.ForwardSelectFriendActivity
import com.example.imxchm.view.FriendInfoActivity
import com.example.imxchm.view.FriendNewActivity
import com.example.imxchm.view.FriendSearchActivity
import com.example.imxchm.view.FriendSearchNewActivity
import com.example.imxchm.view.FriendXchmInfoActivity
import com.example.imxchm.view.GroupActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.adapter.ContactAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment

import io.rong.imkit.picture.tools.ScreenUtils

import me.yokeyword.indexablerv.IndexableHeaderAdapter
import me.yokeyword.indexablerv.IndexableLayout

/**
 * Serves as the MVP view for FriendFragmentPstImpl and also as the item listener passed to
 * MorePopWindow.
 */
class FriendFragment : BaseMvpFragment<FriendFragmentContract.FriendFragmentView, FriendFragmentPstImpl>(),
    FriendFragmentContract.FriendFragmentView, MorePopWindow.OnPopWindowItemClickListener {

    companion object {
        fun newInstances(): FriendFragment {
            val fragment = FriendFragment()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend
    }

    /**
     * Holds the latest presenter response. It is null until the first getMyFriends call, and while
     * it is null the header binding leaves the badge as inflated.
     */
    private var entityData: FriendEntity? = null
    /**
     * Marks that a friend's page was opened, so that the next onResume reloads the list once and
     * then clears the flag.
     */
    private var isClickFriend: Boolean = false


    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun initView(view: View) {
        val parms = requireView().findViewById<LinearLayout>(R.id.titleFriend)
        setAppBarView(parms)

        // Any post on this key reloads the list and the posted value is ignored. The observer is
        // tied to this fragment's view lifecycle.
        LiveEventBus.get("FLUSHFRIENDLIST", Int::class.java).observe(viewLifecycleOwner) {
            presenter!!.reqMyFriends()
        }

        requireView().findViewById<IndexableLayout>(R.id.indexableLayout)
            .setLayoutManager(LinearLayoutManager(activity))


        // The adapter must be created before the click listeners below are attached, because they
        // are set on it with a non-null assertion.
        mAdapter = ContactAdapter(activity)
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setAdapter(mAdapter)

        // set Fast Scroller's overlay effect
        // 设置快速滑动时显示大写的效果
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setOverlayStyle_MaterialDesign(R.color.white_50)
        // set Fast Scroller's visibility
        // 设置是否覆盖显示所有字母表
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).showAllLetter(false)
        // set compare mode
        // 设置装填方式，详见CompareMode
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setCompareMode(0)

        // set Adapter item click event
        // 设置adapter的item点击事件
        mAdapter!!.setOnItemContentClickListener { v, originalPosition, currentPosition, entity ->
            // originalPosition != -1 是好友
            if (originalPosition >= 0) {
                // Set before starting the activity, so that returning to this fragment triggers
                // exactly one reload in onResume.
                isClickFriend = true
                startActivity(
                    Intent(requireActivity(), FriendXchmInfoActivity::class.java).putExtra("USERID", entity.friend_uid)
                )
            } else {//新的朋友
                startActivity(
                    Intent(requireActivity(), FriendInfoActivity::class.java).putExtra("UID", entity.friend_uid)
                        .putExtra("REMARKNAME", entity.remark_name)
                        .putExtra("GOTO", 1)

                )
            }
        }

        requireView().findViewById<ImageView>(R.id.imgAddFriend).setOnClickListener {
            // Passes this fragment as the item listener and shifts the popup horizontally by the
            // negated value of getXOffset.
            val morePopWindow = MorePopWindow(context as Activity?, this)
            morePopWindow.showPopupWindow(
                requireView().findViewById(R.id.imgAddFriend), 0.8F,
                -getXOffset(), 0
            )
        }


        // set quick bar click event
        // 设置右侧字母导航条点击事件
        mAdapter!!.setOnItemTitleClickListener { v, index, title -> }


        // create Menu header
        // 这里新建一个菜单Header
        mMenuHeaderAdapter =
            MenuHeaderAdapter(
                " ",
                null,
                initMenuDatas(),
                requireActivity()
            )

        // The header is added after the contact adapter is set, so it is shown above the grouped
        // friend rows.
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).addHeaderAdapter(mMenuHeaderAdapter)

        // The request code lets onActivityResult reload the list only when FriendNewActivity
        // finishes with RESULT_OK.
        mMenuHeaderAdapter!!.setOnItemHeaderClickListener { v, currentPosition, entity ->
            startActivityForResult(
                Intent(requireActivity(), FriendNewActivity::class.java),
                NEWFRIENDCODE
            )
        }

        val headers = ArrayList<String>()
        headers.add("")


        presenter!!.reqMyFriends()
    }

    /**
     * Reloads the list only when isClickFriend is set, so a plain resume does not send a request.
     */
    override fun onResume() {
        super.onResume()
        if (isClickFriend) {
            isClickFriend = false
            presenter!!.reqMyFriends()
        }
    }

    /**
     * 页面可见时刷新好友列表并检查IM连接
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The host activity must be a MainActivity, otherwise the cast below throws.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter!!.reqMyFriends()
            (activity as MainActivity).checkImCon()
        }

    }

    override fun initListener() {

        // Load more is disabled, so the load-more listener below only ends the animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableScrollContentWhenLoaded(true)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            presenter!!.reqMyFriends()
            // Ends the refresh animation after a fixed 1000 ms, whether or not the friend request
            // has returned.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000)
        }
    }

    /**
     * Because this is an instance property, it is initialised at construction, before initView
     * uses it.
     */
    private val NEWFRIENDCODE = 30000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NEWFRIENDCODE && resultCode == Activity.RESULT_OK) {
            presenter!!.reqMyFriends()
        }
    }

    private var mAdapter: ContactAdapter? = null
    private var mMenuHeaderAdapter: MenuHeaderAdapter? = null

    /**
     * 头部适配器(重写的，并没有用系统的)
     */
    inner class MenuHeaderAdapter(
        index: String?,
        indexTitle: String?,
        datas: List<MenuEntity>?,
        var context: Context
    ) :
        IndexableHeaderAdapter<MenuEntity>(index, indexTitle, datas) {

        /**
         * The fixed type 2 marks this header's rows within the IndexableLayout.
         */
        override fun getItemViewType(): Int {
            return 2
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // Inflating with a null parent means the root layout's params are not taken from the
            // RecyclerView.
            val view = LayoutInflater.from(context).inflate(R.layout.header_contact_menu, null)
            return VH(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, entity: MenuEntity?) {
            val vh = holder as VH
            val tv_title: TextView = vh.tv_title
            tv_title.text = entity!!.menuTitle

            // The badge is updated only when a response with a count exists. For example, a count
            // of 0 hides it, and a count of 5 shows "5" on the round background.
            if (entityData != null && entityData!!.new_friend_count != null) {
                if (entityData!!.new_friend_count.toInt() == 0) {
                    vh.tvNewFriendNum.visibility = View.GONE
                } else {
                    vh.tvNewFriendNum.visibility = View.VISIBLE
                }
                vh.tvNewFriendNum.text = getNewFriendNums(entityData!!.new_friend_count.toInt(), vh.tvNewFriendNum)
            }

            //新的朋友
            vh.imgNewFriend.setImageResource(R.mipmap.new_friend)

            //搜索
            vh.search.setOnClickListener {
                context.startActivity(Intent(context, FriendSearchActivity::class.java))
            }

            //群聊
            vh.tv_title_group.text = "群聊"
            vh.imgGroup.setImageResource(R.mipmap.new_friend)

            vh.rlGroup.setOnClickListener {
                context.startActivity(Intent(context, GroupActivity::class.java))
            }
        }

        /**
         * Looks up every header sub-view once per holder, so binding does not repeat findViewById
         * calls.
         */
        private inner class VH(itemView: View) :
            RecyclerView.ViewHolder(itemView){
            val tvNewFriendNum  : TextView = itemView.findViewById(R.id.tvNewFriendNum)
            val tv_title: TextView
            val tv_title_group: TextView
            val search: RelativeLayout
            val imgNewFriend: ImageView
            val imgGroup: ImageView
            val rlGroup: RelativeLayout

            init {
                tv_title = itemView.findViewById(R.id.tv_title)
                tv_title_group = itemView.findViewById(R.id.tv_title_group)
                search = itemView.findViewById(R.id.rl_search)
                imgGroup = itemView.findViewById(R.id.imgGroup)
                imgNewFriend = itemView.findViewById(R.id.imgNewFriends)
                rlGroup = itemView.findViewById(R.id.rlGroup)
            }
        }

    }

    /**
     * Returns the badge text and, for some counts, also sets the badge background. For example,
     * 120 gives "99+" and leaves the background unchanged, 5 gives "5" on the 360 shape, and 42
     * gives "42" on the other shape. Counts of 0 or less take the last branch too.
     */
    fun getNewFriendNums(num: Int, tvNum: TextView): String {
        return if (num >= 99) {
            "99+"
        } else if (num in 1..9) {
            tvNum.setBackgroundResource(R.drawable.red_dot_360_shaper)
            num.toString()
        } else {
            tvNum.setBackgroundResource(R.drawable.red_dot_shaper)
            num.toString()
        }
    }


    /**
     * 设置头部时用到此方法
     */
    private fun initMenuDatas(): List<MenuEntity> {
        // The header holds a single menu entry, so every header click opens the new-friend screen.
        return ArrayList<MenuEntity>().apply {
            add(MenuEntity("新的朋友", R.mipmap.home, 2))
        }
    }

    /**
     * Called with the presenter's result. It keeps the response for the header badge and switches
     * between the list and the empty-state text.
     */
    override fun getMyFriends(data: FriendEntity) {
        entityData = data
        if (data.list != null && data.list!!.size > 0) {
            requireView().findViewById<TextView>(R.id.tvNoFriend).visibility = View.GONE
            for (item in data.list!!) {
                // Caches each friend's uid, nickname, avatar URI and remark name in IMManager
                // before the adapter is filled.
                IMManager.getInstance()
                    .updateUserInfoCache(item.friend_uid, item.nickname, Uri.parse(item.head_icon), item.remark_name)
            }
            mAdapter!!.setDatas(data.list) {}
        } else {
            // With a null or empty list the adapter is still given the data, so rows from a
            // previous load are replaced rather than left showing.
            mAdapter!!.setDatas(data.list)
            requireView().findViewById<TextView>(R.id.tvNoFriend).visibility = View.VISIBLE
        }

    }

    /**
     * Left empty: this screen does nothing with group-add results.
     */
    override fun getGroupAddUser(data: AddGroupEntity) {
    }

    override fun getAddGroupState(data: AddGroupEntity) {
    }

    /**
     * Called when the add-friend item in MorePopWindow is chosen.
     */
    override fun onAddFriendClick() {
        startActivity(Intent(requireActivity(), FriendSearchNewActivity::class.java))
    }

    /**
     * Called when the group item in MorePopWindow is chosen. It opens the friend picker with
     * TYPEURI 1.
     */
    override fun onAddGroup() {
        startActivity(
            Intent(requireActivity(), ForwardSelectFriendActivity::class.java)
                .putExtra("TYPEURI", 1)

        )
    }

    /**
     * Returns the popup width minus the add icon's width, in pixels. For example, a 150 px popup
     * and a 48 px icon give 102. The icon has been laid out by then, because the method is only
     * called from its click listener.
     */
    private fun getXOffset(): Int {
        val margin = ScreenUtils.dip2px(context, 12F)
        val popupWidth = resources.getDimension(R.dimen.main_title_popup_width)
        val ivWidth = requireView().findViewById<ImageView>(R.id.imgAddFriend)!!.width
        val popSelfXOffset = popupWidth - ivWidth
        return popSelfXOffset.toInt()
    }
}
