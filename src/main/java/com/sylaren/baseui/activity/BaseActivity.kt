/*
 * Base screen that registers itself with AppManager for its lifetime, draws under a transparent
 * status bar and then passes the inflated layout's root to initView. Subclasses push their title
 * bar below the status bar with setAppBarView. Its toast, status and wait dialog methods can
 * fulfil an MVP view interface. setStatusBarMargin below computes the top margin and is shared
 * with BaseFragment.
 */
package com.sylaren.baseui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.sylaren.baseui.utils.AppManager
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.widget.WaitProgressDialog

/**
 * 所有页面的基类：透明状态栏，setContentView(getLayoutId()) 后调 initView；
 * showToast/operate/showWaitDialog/hideWaitDialog 与 BaseMvpView 同名，MVP 页面直接用它们实现 view 接口。
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {
    protected lateinit var mActivity: BaseActivity
    private var waitDialog: WaitProgressDialog? = null

    abstract fun getLayoutId(): Int

    protected abstract fun initView(rootView: View)

    /** 加载出错时的回调（如网页重新加载） */
    protected abstract fun onError()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        AppManager.getAppManager().addActivity(this)
        // 内容画到状态栏下面，标题栏由 setAppBarView 让出状态栏高度
        BarUtils.transparentStatusBar(this)
        setContentView(getLayoutId())
        // The first child of the content frame is the root of getLayoutId's layout.
        initView(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
    }

    override fun onDestroy() {
        AppManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    override fun onClick(v: View) {
    }

    /** 标题栏顶部留出状态栏高度 */
    fun setAppBarView(view: View) {
        setStatusBarMargin(view)
    }

    fun showToast(msg: String) {
        ToastUtil(this, msg).show()
    }

    /** 请求返回的状态码（服务端 status，本地异常为 -1），需要的页面重写 */
    open fun operate(status: Int) {
    }

    fun showWaitDialog() {
        // One dialog is created on first use and reused, so repeated calls show the same dialog.
        if (waitDialog == null) {
            waitDialog = WaitProgressDialog(this)
        }
        waitDialog!!.show()
    }

    fun hideWaitDialog() {
        waitDialog?.dismiss()
    }
}

/**
 * 顶部外边距设为状态栏高度（几个过小的值按机型修正），其余外边距为 0。
 * view 的 LayoutParams 须是 LinearLayout 或 RelativeLayout 的。
 */
internal fun setStatusBarMargin(view: View) {
    var statusBarHeight: Int = BarUtils.getStatusBarHeight()
    // Worked values: 5 becomes 75 and 8 becomes 129; any other height under 20, say 12, becomes
    // 108 in the check below.
    statusBarHeight = when (statusBarHeight) {
        5 -> 70 + statusBarHeight
        8 -> 113 + 8 + statusBarHeight
        else -> statusBarHeight
    }
    if (statusBarHeight < 20) {
        statusBarHeight = 88 + 8 + statusBarHeight
    }
    // Any params that are not LinearLayout's are cast to RelativeLayout's, which throws for other
    // parents; assigning them back makes the view lay out again.
    if (view.layoutParams is LinearLayout.LayoutParams) {
        view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).also {
            it.setMargins(0, statusBarHeight, 0, 0)
        }
    } else {
        view.layoutParams = (view.layoutParams as RelativeLayout.LayoutParams).also {
            it.setMargins(0, statusBarHeight, 0, 0)
        }
    }
}
