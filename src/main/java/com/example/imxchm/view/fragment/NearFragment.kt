/*
 * Shows a paged list of nearby people in a RecyclerView inside a pull-to-refresh layout, gated on
 * a location permission whose outcome is kept in shared preferences under LOCATIONISSTART and
 * REFUSEPERMISSION. initView either asks for the permission or, if it was refused before, shows
 * the location prompt and sends empty location fields to the presenter. After a grant the
 * presenter is asked for the location; getLocation stores the returned URL and calls loadLazy,
 * which fetches the first page at most once, when isInit and isVisibleUser are set. Replies come
 * back through getNearPeople, which replaces the list for first-page requests or appends and
 * advances page for load-more.
 */
package com.example.imxchm.view.fragment

import android.app.Activity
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
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.adapter.MainNearAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.widget.permissionutil.PermissionManager
import java.util.HashMap

class NearFragment:
    BaseMvpFragment<MainNewContract.MainNewView, MainNewPstImpl>(),
    MainNewContract.MainNewView {

    /**
     * Set from setUserVisibleHint; one of the three gates checked by loadLazy.
     */
    private var isVisibleUser = false
    /**
     * Set in initView once the list is wired, so loadLazy does nothing before the view exists.
     */
    private var isInit = false

    /**
     * Set when the lazy first load is sent and never cleared here, so later fetches come only from
     * refresh, load-more or the LOGSUCFLUSH event.
     */
    private var isLoadOver = false

    /**
     * Lazy so requireActivity is first called in initView, when the fragment is attached.
     */
    private val adapter by lazy { MainNearAdapter(requireActivity()) }
    /**
     * Last page shown. It is reset to 1 on refresh and LOGSUCFLUSH and advanced only in
     * getNearPeople when an appended page arrives.
     */
    private var page = 1
    private val pageSize =20
    companion object{
        fun newInstances():NearFragment{
            return NearFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_near
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.noTz).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.no_fujin,0,0)
        requireView().findViewById<TextView>(R.id.noTz).setText("暂无附近人")
        isInit = true
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // REFUSEPERMISSION is 0 by default and after a grant, so the permission is asked; onDenied
        // writes 1, which shows the prompt without asking again. Any other value does neither.
        when(SPStaticUtils.getInt("REFUSEPERMISSION",0)){
            0->checkPremission()
            1->{
                (getActivity() as MainActivity).updateApp()
                SPStaticUtils.put("LOCATIONISSTART",false)
                requireView().findViewById<LinearLayout>(R.id.linearLocation).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                presenter?.reqLocationInfo("","","", "","")

            }
        }
        // Reloads the first page on this event, but only while location is granted; bound to
        // viewLifecycleOwner so the observer ends with the view.
        LiveEventBus.get("LOGSUCFLUSH", Int::class.java).observe(viewLifecycleOwner){
            if (SPStaticUtils.getBoolean("LOCATIONISSTART",false)){
                page = 1
                presenter?.getNearPeople(page, pageSize, false)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            // This hint can arrive before the view exists, so the view != null check guards the UI
            // changes; loadLazy below waits for isInit instead.
            if (SPStaticUtils.getBoolean("LOCATIONISSTART",false) && view != null){
                requireView().findViewById<LinearLayout>(R.id.linearLocation).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE

                (parentFragment as MainNewFragment).logBtnIsVisible()
                (presenter)?.reqLocation()
            }
        }
        // Stored before loadLazy so that call sees the current visibility.
        isVisibleUser = isVisibleToUser
        if (SPStaticUtils.getBoolean("LOCATIONISSTART",false)){
            loadLazy()
        }
    }


    // Loads the first page only once, after the view is ready and the page is visible
     fun loadLazy() {
        if (isInit && !isLoadOver && isVisibleUser) {
            isLoadOver = true
            presenter?.getNearPeople(page, pageSize, false)
        }
    }

    override fun initListener() {

        requireView().findViewById<TextView>(R.id.tvKq).setOnClickListener {
            checkPremission()
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // Both TOKEN and userId must be non-empty to open the profile; otherwise the login
                // screen opens.
                if (!IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")) && !IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("userId"))){
                    // Rows are NearItem because getNearPeople only hands the adapter NearItem
                    // lists.
                    data as NearEntity.NearItem
                    startActivity(
                        Intent(requireActivity(), FriendXchmInfoActivity::class.java)
                            .putExtra("USERID", data.user_id)
                    )
                }else{
                    requireActivity().startActivity(Intent(getActivity(), LogNewActivity::class.java))
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // Refresh restarts at page 1 with isMore false, so the reply replaces the list.
                page = 1
                presenter?.getNearPeople(page, pageSize, false)
                // Ends the spinner after 1000 ms whether or not the reply has arrived.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // Asks for the next page; isMore true makes the reply append and advance page.
                presenter?.getNearPeople(page + 1, pageSize, true)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000)
            }
    }

    private fun checkPremission() {
        val permission:HashMap<String,String> = HashMap()
        permission.put("MDroidS.permission-group.LOCATION","用于获取附近的人")
        PermissionManager.permission(getActivity() as Activity,object :PermissionManager.OnPermissionGrantCallback{
            // Records the grant and sets REFUSEPERMISSION back to 0, swaps the prompt for the
            // list, then asks for the location, whose reply leads to loadLazy through getLocation.
            override fun onGranted() {
                (getActivity() as MainActivity).updateApp()
                SPStaticUtils.put("LOCATIONISSTART",true)
                SPStaticUtils.put("REFUSEPERMISSION",0)
                requireView().findViewById<LinearLayout>(R.id.linearLocation).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                (parentFragment as MainNewFragment).logBtnIsVisible()
                (presenter)?.reqLocation()
            }

            // Records the refusal so the next initView skips asking, shows the prompt and still
            // sends empty location fields.
            override fun onDenied() {
                (getActivity() as MainActivity).updateApp()
                SPStaticUtils.put("LOCATIONISSTART",false)
                SPStaticUtils.put("REFUSEPERMISSION",1)
                requireView().findViewById<LinearLayout>(R.id.linearLocation).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                presenter?.reqLocationInfo("","","", "","")
            }

        },"MDroidS.permission-group.LOCATION")
    }

    override fun getNearPeople(data: NearEntity, isMore: Boolean) {
        if (isMore) {
            // page grows only here, on the reply, so a load-more with no reply leaves it
            // unchanged. Example: page 1 shown, load-more asks for 2, the reply sets page to 2,
            // the next load-more asks for 3. An empty appended page still advances page.
            page++
            adapter.addDatas(data.list as java.util.ArrayList<NearEntity.NearItem>)
        } else {
            // An empty first page hides the list; the empty-state text is shown only while
            // location is granted.
            if (data.list.isEmpty()) {
                if (SPStaticUtils.getBoolean("LOCATIONISSTART")){
                    requireView().findViewById<TextView>(R.id.noTz).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<TextView>(R.id.noTz).visibility = View.GONE
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.noTz).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                adapter.setDatas(data.list as java.util.ArrayList<NearEntity.NearItem>)
            }

        }
    }

    override fun getFqr(data: NearEntity, isMore: Boolean) {
        TODO("Not yet implemented")
    }

    override fun getNxSq(data: NXSQEntity) {
        TODO("Not yet implemented")
    }

    /**
     * Passes the coordinates on as strings, e.g. lng 116.4 becomes "116.4".
     */
    override fun getLocationInfo(
        province: String,
        city: String,
        town: String,
        lng: Double,
        lat: Double
    ) {
        presenter?.reqLocationInfo(province, city, town, lng.toString(), lat.toString())
    }

    /**
     * Keeps the URL under H5URL, then starts the lazy first load if location is granted.
     */
    override fun getLocation(data: EmptyUrl) {
        SPStaticUtils.put("H5URL", data.url)
        if (SPStaticUtils.getBoolean("LOCATIONISSTART",false)){
            loadLazy()
        }
    }
}
