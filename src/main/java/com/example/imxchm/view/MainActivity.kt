/*
 * Hosts three bottom tabs, creating each tab's fragment on first use and switching with hide and
 * show in one transaction, so fragments keep their views and state. The tab comes from the STATE
 * extra on start and on each new intent, from a tab tap, or is reset to the first tab by the
 * LOGOUT and INITMAINTAB events. With a stored login token it refreshes the token when it is
 * within a day of expiry and loads the friend list into the IM user cache. The public checkImCon
 * and updateApp reconnect the IM client and check for a newer app version.
 */
package com.example.imxchm.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.UpdateVersion
import com.example.imxchm.api.utils.IsNullOrEmpty
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.utils.im.ResultCallback
import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.RefrushTokenEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.contract.MainContract
import com.example.imxchm.presenter.MainPstImpl
import com.example.imxchm.view.fragment.ChatFragment
import com.example.imxchm.view.fragment.MainNewFragment
import com.example.imxchm.view.fragment.MineFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 主页：首页、消息、我的三个标签，以 add/hide/show 切换（页面依赖 onHiddenChanged）
 * 额外参数 STATE：要显示的标签（0 首页，1 消息）
 */
class MainActivity : BaseMvpActivity<MainContract.MainView, MainPstImpl>(), MainContract.MainView {
    /**
     * Filled on first use; each index matches its tab's position.
     */
    private val fragments = arrayOfNulls<Fragment>(3)
    private lateinit var tabs: List<TextView>
    /**
     * -1 means no tab shown yet, so the first showTab call never returns early and has nothing to
     * hide.
     */
    private var current = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView(rootView: View) {
        tabs = listOf(findViewById(R.id.tvTabHome), findViewById(R.id.tvTabChat), findViewById(R.id.tvTabMine))
        // All tabs share the activity's onClick, which picks the tab by position in this list.
        tabs.forEach { it.setOnClickListener(this) }
        // 退出登录（推送下线）、登录页返回：回到首页
        LiveEventBus.get("LOGOUT", String::class.java).observe(this, Observer { showTab(0) })
        LiveEventBus.get("INITMAINTAB", Int::class.java).observe(this, Observer { showTab(0) })
        // A missing STATE opens the first tab; a protected tab without a token opens login instead
        // and leaves no tab shown.
        showTab(intent.getIntExtra("STATE", 0))
        if (!IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
            // 登录令牌临近过期（一天内）时刷新
            if (SPStaticUtils.getLong("TOKENTIMES", 0) - System.currentTimeMillis() / 1000 < 24 * 3600) {
                presenter!!.reqPushToken(SPStaticUtils.getString("FRUSHTOKEN", ""))
            }
            presenter!!.reqMyFriends()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so later reads of intent see the new extras.
        setIntent(intent)
        showTab(intent.getIntExtra("STATE", 0))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        showTab(tabs.indexOf(v))
    }

    /** 消息、我的需要登录，游客点击时去登录 */
    private fun showTab(index: Int) {
        // Tabs 1 and 2 need a token; without one the login screen opens and the current tab stays
        // as it was.
        if (index > 0 && IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
            startActivity(Intent(this, LogNewActivity::class.java))
            return
        }
        // Re-selecting the shown tab does nothing, so no empty transaction is committed.
        if (index == current) return
        val ft = supportFragmentManager.beginTransaction()
        // getOrNull covers the -1 start value.
        fragments.getOrNull(current)?.let { ft.hide(it) }
        // Each fragment is added once; later visits only show it.
        val f = fragments[index] ?: when (index) {
            0 -> MainNewFragment()
            1 -> ChatFragment.newInstances()
            else -> MineFragment.newInstances()
        }.also {
            fragments[index] = it
            ft.add(R.id.mainFrame, it)
        }
        // commitAllowingStateLoss does not throw after state is saved; the switch may then be lost
        // if the activity is recreated.
        ft.show(f).commitAllowingStateLoss()
        current = index
        // Only the shown tab is marked selected.
        tabs.forEachIndexed { i, tv -> tv.isSelected = i == index }
    }

    /** 聊天、通讯录、我的页面可见时检查融云连接与登录状态 */
    fun checkImCon() {
        val tokenRy = SPStaticUtils.getString("TOKENRY")
        if (!IsNullOrEmpty.isEmptyString(tokenRy)) {
            IMManager.getInstance().connectIM(tokenRy, true, false, object : ResultCallback<String>() {
                override fun onSuccess(t: String) {
                    // On success the id string passed back by the connection is stored under
                    // userId.
                    SPStaticUtils.put("userId", t)
                }

                override fun onFail(errorCode: Int) {}
            })
        }
        if (!IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
            // The login state is checked with the server only when a token exists.
            presenter!!.reqImIsCon()
        }
    }

    /** 定位权限处理完后检查新版本 */
    fun updateApp() {
        presenter!!.reqUpdateInfo()
    }

    override fun getUpdateInfo(appEntity: AppEntity?) {
        // No reply or no version means nothing to do.
        val version = appEntity?.version ?: return
        // 用户取消过的非强制更新不再提示
        val cancelled = SPStaticUtils.getInt("FirstUpdate", 0) == 1 && SPStaticUtils.getString("VersionName") == version
        // Prompts only when compareVersion ranks the server version above the installed one; a
        // forced update, isforce "1", prompts even if dismissed before. Missing fields go as "0"
        // or empty strings.
        if (compareVersion(version, AppUtils.getAppVersionName()) > 0 && (appEntity.isforce == "1" || !cancelled)) {
            UpdateVersion().downLoad(this, appEntity.isforce ?: "0", appEntity.intro ?: "", appEntity.down_url ?: "", version)
        }
    }

    override fun getMyFriends(data: FriendEntity) {
        for (item in data.list) {
            // Each friend's nickname, head icon and remark are cached for the IM screens under the
            // friend's uid.
            IMManager.getInstance()
                .updateUserInfoCache(item.friend_uid, item.nickname, Uri.parse(item.head_icon), item.remark_name)
        }
    }

    override fun getImIsConRes(data: EmptyEntity) {}

    override fun getClickUserInfo(data: SearchUserEntity) {}

    override fun getExitLogRes(data: EmptyEntity) {}

    override fun getGroupInfo(data: GroupInfoEntity, groupId: String) {}

    override fun getUserInfo(data: SearchUserEntity, type: Int) {}

    override fun getGroupUserInfo(data: GroupInfoEntity, groupId: String) {}

    override fun getGroupNoUserInfo(data: GroupInfoEntity, groupId: String) {}

    override fun getPushToken(data: RefrushTokenEntity) {
        // The refreshed tokens and their expiry in seconds replace the stored ones, which the next
        // start compares against.
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
    }

    override fun onError() {}
}
