/*
 * Fragment base that inflates getLayoutId and, once the view exists, runs initView and then
 * initListener. It also offers the same toast, status, wait dialog and title bar helpers as
 * BaseActivity.
 */
package com.sylaren.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sylaren.baseui.activity.BaseActivity
import com.sylaren.baseui.activity.setStatusBarMargin
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.widget.WaitProgressDialog

/**
 * Fragment 基类：onCreateView 加载 getLayoutId()，onViewCreated 里依次调 initView、initListener
 * （此时 requireView() 已可用）。
 */
abstract class BaseFragment : Fragment() {
    /** BaseMvpFragment 在 onCreateView 里赋值 */
    lateinit var mActivity: BaseActivity
    private var waitDialog: WaitProgressDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun initListener()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
    }

    /** 标题栏顶部留出状态栏高度 */
    fun setAppBarView(view: View) {
        setStatusBarMargin(view)
    }

    fun showToast(msg: String) {
        // Does nothing once the fragment is detached.
        activity?.let { ToastUtil(it, msg).show() }
    }

    /** 请求返回的状态码（服务端 status，本地异常为 -1），需要的页面重写 */
    open fun operate(status: Int) {
    }

    fun showWaitDialog() {
        if (waitDialog == null) {
            // requireActivity throws if the fragment is not attached; the dialog is created once
            // and then reused.
            waitDialog = WaitProgressDialog(requireActivity())
        }
        waitDialog!!.show()
    }

    fun hideWaitDialog() {
        waitDialog?.dismiss()
    }
}
