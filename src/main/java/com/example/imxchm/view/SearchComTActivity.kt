/*
 * Runs a keyword search screen for ComT items and keeps a history of past keywords. A search
 * starts from the keyboard's search action, the tvMsg button or a history tag. Each start stores
 * the keyword, swaps the edit box for a label and asks the presenter for page 1. The presenter
 * answers through getSearchComT, which either replaces or appends the adapter's rows and toggles
 * the result, empty and history panels. The keyWord and page fields are shared between these steps
 * and are reused by pull-to-refresh, load-more and the FLUSHCOMTLIST bus event.
 */
package com.example.imxchm.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.imxchm.R
import com.example.imxchm.api.utils.IsNullOrEmpty
import com.example.imxchm.api.utils.KeyboardUtils
import com.example.imxchm.api.utils.greendao.GreenDaoManager
import com.example.imxchm.api.utils.greendao.SearchInfoEntity
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.widget.CustomRefreshHeader
import com.example.imxchm.model.bean.ComTEntity
import com.example.imxchm.model.contract.SearchComTContract
import com.example.imxchm.presenter.SearchComTPstImpl
import com.example.imxchm.view.adapter.ComTAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.activity_searchcomt.*

class SearchComTActivity : BaseMvpActivity<SearchComTContract.SearchComTView, SearchComTPstImpl>(), SearchComTContract.SearchComTView, View.OnClickListener {
    var adapter : ComTAdapter? = null
    var keyWord : String = ""
    // This is the last page already shown. It is set back to 1 for each new search and is raised
    // only in getSearchComT when an appended page arrives.
    private var page = 1 // 默认第一页
    private val pageSize = 20

    override fun onError() {

    }

    override fun getLayoutId(): Int {
       return R.layout.activity_searchcomt
    }

    override fun initView(rootView: View) {

        setAppBarView(findViewById<LinearLayout>(R.id.linear))
        val cHead = CustomRefreshHeader(this)
        cHead.setLlBackgColor(R.color.white)
        // The observer is bound to this activity's lifecycle. Only the value 1 reloads, and it
        // fetches page 1 for the current keyWord without the empty check that searchResult
        // applies.
        LiveEventBus.get("FLUSHCOMTLIST", Int::class.java).observe(this, Observer {
            if (it != null){
                if (it==1){
                    page=1
                    presenter?.reqSearchComT(page,pageSize,keyWord,false)
                }
            }
        })
        showHis()
        smartRefreshLayoutSearch.setRefreshHeader(cHead)
        smartRefreshLayoutSearch.setEnableScrollContentWhenLoaded(true)
        smartRefreshLayoutSearch.setOnRefreshListener {
            page=1
            presenter?.reqSearchComT(page,pageSize,keyWord,false)
            // The refresh indicator is closed after a fixed 1000 ms delay, whether or not the
            // presenter has answered by then.
            smartRefreshLayoutSearch.finishRefresh(1000)
        }
        smartRefreshLayoutSearch.setOnLoadMoreListener {
            // The presenter is asked for the next page, for example page 3 after pages 1 and 2;
            // page advances only when that page's response arrives.
            presenter?.reqSearchComT(page + 1,pageSize,keyWord,true)
            smartRefreshLayoutSearch.finishLoadMore(1000)
        }
        initListener()
        // Action 1 opens the item's detail and action 2 opens its owner's profile. Action 5 opens
        // the group chat when status is 2 or 3, and the detail otherwise. Any other action code
        // does nothing.
        adapter = ComTAdapter(this, 5) { action: Int, item: ComTEntity.ComTItem ->
                when(action){
                    1->{
                        startActivity(Intent(this@SearchComTActivity, ComTDetailActivity::class.java).putExtra("ID", item.id))
                    }
                    2->{
                        startActivity(Intent(this@SearchComTActivity, FriendXchmInfoActivity::class.java).putExtra("USERID", item.owner_id))
                    }
                    5->{
                        when(item.status){
                            2,3->{
                                val groupName = item.name
                                val groupId = item.id
                                val url = item.picture
                                // The group's name and picture are put into the IM cache before
                                // the chat opens.
                                IMManager.getInstance().updateGroupInfoCache(groupId, groupName, Uri.parse(url))
                                RongIM.getInstance().startGroupChat(this@SearchComTActivity, groupId, groupName);
                            }
                            else-> {
                                startActivity(Intent(this@SearchComTActivity, ComTDetailActivity::class.java).putExtra("ID", item.id))
                            }
                        }
                    }
                }
        }
        search_recyclerivew.layoutManager = LinearLayoutManager(this)
        search_recyclerivew.adapter = adapter

        // Focus and the keyboard are requested after a 500 ms delay so the field is laid out
        // before showSoftInput runs.
        et_search_key.postDelayed({
            et_search_key.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_search_key, 0)
        }, 500)

    }

    // 文本框监听
    fun initListener() {
        tvMsg.setOnClickListener(this)
        img_back.setOnClickListener(this)
        img_del.setOnClickListener(this)
        relaSearcyOut.setOnClickListener(this)
        imgSyClose.setOnClickListener(this)

        et_search_key.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(et_search_key)
                searchResult()
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            false
        })

        et_search_key.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Spaces are removed as they are typed; for example, "ab c" becomes "abc". The
                // setText call fires this listener again, but the new text has no space, so the
                // recursion stops after one level.
                if (s.toString().contains(" ")) {
                    var str = s.toString().split(" ")
                    var content: StringBuffer = StringBuffer()
                    for (i in str.indices) {
                        content.append(str[i])
                    }
                    et_search_key.setText(content.toString())
                    et_search_key.setSelection(start)

                }
                // Typing any change drops the old results. Once the field is empty, the history
                // panel replaces the results.
                adapter!!.clear()
                // 如果输入框没有值,更改布局状态
                if (IsNullOrEmpty.isEmptyString(s.toString())) {
                    relaContent.visibility = View.GONE
                    linear_search.visibility = View.VISIBLE
                    ll_no_search_info.visibility = View.GONE
                }
            }

        })
    }
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back -> {
                // While results are showing, back returns to the history view instead of closing
                // the screen.
                if (relaContent.visibility == View.VISIBLE) {
                    keyWord = ""
                    et_search_key.setText("")
                    relaContent.visibility = View.GONE
                    linear_search.visibility = View.VISIBLE
                    ll_no_search_info.visibility = View.GONE
                    relaSy.setVisibility(View.GONE)
                    et_search_key.setVisibility(View.VISIBLE)
                } else {
                    this@SearchComTActivity.finish()
                }

            }

            R.id.tvMsg -> searchResult() // 搜索
            R.id.img_del -> {
                // The tag list is rebuilt afterwards so it reflects the database again.
                GreenDaoManager().delUser()
                showHis()
            }
            R.id.imgSyClose -> {
                // This clears the keyword label and shows the edit box again. The current results
                // stay on screen until the text changes.
                keyWord = ""
                et_search_key.setText(keyWord)
                relaSy.setVisibility(View.GONE)
                et_search_key.setVisibility(View.VISIBLE)
            }
            R.id.relaSearcyOut -> {
                // 编辑
                et_search_key.postDelayed({
                    et_search_key.requestFocus()
                    // The cursor is placed at the end of the current keyword, for example at
                    // position 3 for "abc".
                    et_search_key.setSelection(keyWord.length)
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(et_search_key, 0)
                }, 500)
                relaSy.setVisibility(View.GONE)
                et_search_key.setVisibility(View.VISIBLE)
            }
        }
    }
    // 文本框搜索结果
    fun searchResult() {
        // Surrounding blanks are trimmed, so "  abc " is searched as "abc". Input made only of
        // blanks counts as empty and stops here with a toast.
        keyWord = et_search_key.text.trim().toString()
        Log.e("搜索名字：","====" + keyWord + "=====")
        if (IsNullOrEmpty.isEmptyString(keyWord)) {
            showToast("请输入要搜索的内容")
            return
        }
        val searInfo = SearchInfoEntity()
        searInfo.setResultTag(keyWord)
        val boln = GreenDaoManager().searchByWhere(keyWord)
        // The keyword is inserted only when searchByWhere reports it missing, so history holds no
        // duplicates.
        if (!boln) {
            GreenDaoManager().insertUser(searInfo)
        }
        // The tags are rebuilt so a new keyword appears at once.
        showHis()
        page=1
        relaSy.visibility = View.VISIBLE
        et_search_key.visibility = View.GONE
        tvSy.text = keyWord

        presenter?.reqSearchComT(page,pageSize,keyWord,false)

    }
    // 展示搜索历史
    fun showHis() {
        // The tags and the click handler both read this same list, so a position from a tag click
        // indexes the entry that tag shows.
        val age = GreenDaoManager().findUser()!!
        val tartAdapter = object : TagAdapter<SearchInfoEntity>(age) {
            override fun getView(
                parent: FlowLayout,
                position: Int,
                srarchInfo: SearchInfoEntity
            ): View {
                val tv = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_tag, parent, false) as TextView
                tv.text = srarchInfo.resultTag
                return tv
            }
        }
        tag_history.setMaxLine(5)       // 最大行数
        tag_history.adapter = tartAdapter
        // A tag click runs the same steps as searchResult, but it takes the keyword from the tag
        // rather than reading the field.
        tag_history.setOnTagClickListener { view, position, parent ->
            KeyboardUtils.hideKeyboard(et_search_key)
            keyWord = age[position].resultTag
            et_search_key.setText(keyWord)
            try {
                et_search_key.setSelection(keyWord.length)
            } catch (e: Exception) {
                Log.e("et_search_key", "设置光标超出位置")
            }
            val searInfo = SearchInfoEntity()
            searInfo.setResultTag(keyWord)
            val boln = GreenDaoManager().searchByWhere(keyWord)
            if (!boln) { // 数据库没有这个值插入,有这个值不插入
                GreenDaoManager().insertUser(searInfo)
            }
            showHis()
            page=1
            relaSy.visibility = View.VISIBLE
            et_search_key.visibility = View.GONE
            tvSy.text = keyWord
            presenter?.reqSearchComT(page,pageSize,keyWord,false)
            false
        }

        tag_history.setOnSelectListener {
            // 回调点击的标签集合
        }
        // The first tag is marked as selected each time the list is rebuilt.
        tartAdapter.setSelectedList(0) // 默认选中第一个
    }
    override fun getSearchComT(data: ComTEntity, isMore: Boolean) {
        // The "no result" panel appears only when a first-page request returns nothing. An empty
        // load-more keeps the existing list visible.
        if (data.list.size <= 0 && !isMore) {
            relaContent.visibility = View.VISIBLE
            smartRefreshLayoutSearch.visibility = View.GONE
            linear_search.visibility = View.GONE
            ll_no_search_info.visibility = View.VISIBLE
        } else {
            relaContent.visibility = View.VISIBLE
            smartRefreshLayoutSearch.visibility = View.VISIBLE
            linear_search.visibility = View.GONE
            ll_no_search_info.visibility = View.GONE
        }
        if (isMore) {
            // For example, with page 2 shown, load-more asks for page 3 and this sets page to 3
            // before appending. An empty extra page still advances the counter.
            page++
            adapter!!.addDatas(data.list as ArrayList<ComTEntity.ComTItem>)
        } else {
            adapter!!.setDatas(data.list as ArrayList<ComTEntity.ComTItem>)
        }

    }

}
