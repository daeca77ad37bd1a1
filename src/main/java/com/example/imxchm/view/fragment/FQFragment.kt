/*
 * Shows a paged list of people, loaded through the presenter and shown only after the stored
 * "LOCATIONISSTART" flag is set. The flag is set when location permission is granted. With the
 * flag on, the view hides the location prompt, shows the refresh list and asks the presenter for
 * location. getLocation then saves the returned URL and calls loadLazy, which requests page 1
 * once. Later reloads come from pull-to-refresh, load-more or the login event. getFqr either
 * appends a page and advances the page counter, or replaces the list and handles the empty case.
 */
package com.example.imxchm.view.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.IsNullOrEmpty
import com.example.imxchm.model.bean.EmptyUrl
import com.example.imxchm.model.bean.NXSQEntity
import com.example.imxchm.model.bean.NearEntity
import com.example.imxchm.model.contract.MainNewContract
import com.example.imxchm.presenter.MainNewPstImpl
import com.example.imxchm.view.FriendXchmInfoActivity
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.adapter.FQRAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.widget.permissionutil.PermissionManager

class FQFragment : BaseMvpFragment<MainNewContract.MainNewView, MainNewPstImpl>(),
    MainNewContract.MainNewView {
    /**
     * Set in initView; loadLazy needs this, isVisibleUser and a false isLoadOver before it makes
     * its one request.
     */
    private var isInit = false
    private var isVisibleUser = false
    /**
     * Nothing resets this to false, so loadLazy can request at most once per fragment instance;
     * later loads use other paths.
     */
    private var isLoadOver = false
    private val adapter by lazy { FQRAdapter(requireActivity()) }
    /**
     * The last page shown. It is reset to 1 on refresh and on the login event, and raised only in
     * getFqr when a load-more page arrives.
     */
    private var page = 1
    private val pageSize=20

    companion object {
        fun newInstances(): FQFragment {
            val fr = FQFragment()
            return fr
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_near
    }

    override fun initView(view: View) {
        // Puts the drawable above the text (top slot) of the empty-state label, then sets the
        // label's text.
        this.view!!.findViewById<TextView>(R.id.noTz).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.no_friend,0,0)
        this.view!!.findViewById<TextView>(R.id.noTz).text="暂无发起人"
        isInit=true
        // Tied to this fragment's view lifecycle. When the event arrives, the list reloads from page 1,
        // but only if location was enabled.
        LiveEventBus.get("LOGSUCFLUSH",Int::class.java).observe(viewLifecycleOwner) {
            if(SPStaticUtils.getBoolean("LOCATIONISSTART",false)){
                page = 1
                presenter?.reqFqr(page,pageSize, false)
            }
        }
        this.view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireActivity())
        this.view!!.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // The stored flag picks which panel is shown: the location prompt, or the refresh layout
        // with the list.
        if(SPStaticUtils.getBoolean("LOCATIONISSTART",false)){
            this.view!!.findViewById<LinearLayout>(R.id.linearLocation).visibility=View.GONE
            this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
            (parentFragment as MainNewFragment).logBtnIsVisible()
            // No list request is made here; loadLazy runs later from getLocation or
            // setUserVisibleHint.
            presenter?.reqLocation()
        }else{
            this.view!!.findViewById<LinearLayout>(R.id.linearLocation).visibility=View.VISIBLE
            this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.GONE
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // The user counts as logged out if either the stored TOKEN or the stored userId is
                // empty; the login screen opens instead of the profile.
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")) || IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("userId"))){
                    //未登录
                    val intent=Intent(activity,LogNewActivity::class.java)
                    requireActivity().startActivity(intent)
                }else{
                    // Assumes every adapter item is a NearEntity.NearItem.
                    val jumpBean= data as NearEntity.NearItem
                    val intent=Intent(requireActivity(),FriendXchmInfoActivity::class.java).putExtra("USERID",jumpBean.user_id)
                    startActivity(intent)
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })
    }
    fun loadLazy() {
        // For example, if the view is ready and visible but a load has already run, nothing
        // happens.
        if (isInit && !isLoadOver&&isVisibleUser) {
            isLoadOver = true; //准备就绪，只许进来一次

            presenter?.reqFqr(page,pageSize, false)
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists, so the panels are switched only when view is
        // not null.
        if(isVisibleToUser && view != null){
            if(SPStaticUtils.getBoolean("LOCATIONISSTART",false)){
                view!!.findViewById<LinearLayout>(R.id.linearLocation).visibility=View.GONE
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                (parentFragment as MainNewFragment).logBtnIsVisible()
                presenter?.reqLocation()
            }
        }
        // Stored before loadLazy below so that it sees the current visibility.
        isVisibleUser=isVisibleToUser
        if(SPStaticUtils.getBoolean("LOCATIONISSTART",false)) {
            loadLazy()
        }
    }
    override fun initListener() {

        view!!.findViewById<TextView>(R.id.tvKq).setOnClickListener {
            checkPremission()
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableScrollContentWhenLoaded(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Page 1 with isMore false makes getFqr replace the list, not append to it.
            page = 1
            presenter?.reqFqr(page,pageSize,false)
            // Ends the refresh animation after a 1000 ms delay, whether or not the response has
            // arrived yet.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Asks for the next page (with pageSize 20, page 2 is items 21 to 40); the page
            // number goes up only when that page arrives.
            presenter?.reqFqr(page + 1,pageSize,true)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000)
        }
    }

    private fun checkPremission() {
        val map=hashMapOf(
            "MDroidS.permission-group.LOCATION" to "用于获取附近的人"
        )
        PermissionManager.permission(activity,object : PermissionManager.OnPermissionGrantCallback{
            override fun onGranted() {
                // On grant, the flag is stored and REFUSEPERMISSION is reset to 0. The panels then
                // switch and location is requested, the same path initView takes.
                SPStaticUtils.put("LOCATIONISSTART",true)
                SPStaticUtils.put("REFUSEPERMISSION",0)
                view!!.findViewById<LinearLayout>(R.id.linearLocation).visibility=View.GONE
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                (parentFragment as MainNewFragment).logBtnIsVisible()
                presenter?.reqLocation()
            }

            override fun onDenied() {
                SPStaticUtils.put("LOCATIONISSTART",false)
                // On denial, the flag is cleared, REFUSEPERMISSION is set to 1 and the location
                // prompt is shown again.
                SPStaticUtils.put("REFUSEPERMISSION",1)
                view!!.findViewById<LinearLayout>(R.id.linearLocation).visibility=View.VISIBLE
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.GONE
            }
        },"MDroidS.permission-group.LOCATION")
    }

    override fun getNearPeople(data: NearEntity, isMore: Boolean) {
    }

    override fun getFqr(data: NearEntity, isMore: Boolean) {
        if (isMore){
            // The page advances only here. For example, after page 1, load-more asks for page 2,
            // and page becomes 2 only when that page arrives; a failed request leaves it at 1.
            page++
            adapter.addDatas(data.list as ArrayList<NearEntity.NearItem>)
        }else{
            // An empty first page hides the list. The empty-state label shows only if the location
            // flag is on.
            if (data.list.isEmpty()){
                if (SPStaticUtils.getBoolean("LOCATIONISSTART")) {
                    view!!.findViewById<TextView>(R.id.noTz).visibility = View.VISIBLE
                }else{
                    view!!.findViewById<TextView>(R.id.noTz).visibility = View.GONE
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            }else{
                view!!.findViewById<TextView>(R.id.noTz).visibility = View.GONE
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                adapter.setDatas(data.list as ArrayList<NearEntity.NearItem>)
            }
        }
    }

    override fun getNxSq(data: NXSQEntity) {
        TODO("Not yet implemented")
    }

    override fun getLocationInfo(
        province: String,
        city: String,
        town: String,
        lng: Double,
        lat: Double,
    ) {
        // The coordinates are passed on as text through Double.toString, so 116.4 becomes "116.4".
        presenter?.reqLocationInfo(province,city,town,lng.toString(),lat.toString())
    }

    override fun getLocation(data: EmptyUrl) {
        // The returned url is saved under H5URL, and then the first list load starts if location
        // is enabled.
        SPStaticUtils.put("H5URL",data.url)
        if(SPStaticUtils.getBoolean("LOCATIONISSTART",false)) {
            loadLazy()
        }
    }

}
