/*
 * Hosts one web page in an X5WebView and lets that page drive native actions. initView reads the
 * launch extras, configures the web view, installs the clients and the "AndroidWebView" bridge,
 * and only then loads the URL. Bridge calls run on the UI thread. Adding a friend goes through
 * presenter.reqUserInfo and returns in getUserInfo. Sharing opens a SharePopWindow, and its
 * results return as toasts through the Handler. Images from the camera or picker collect in
 * selImageList; onActivityResult asks for an STS token, and getStsInfo then uploads each path on a
 * worker thread into listPath.
 */
package com.example.imxchm.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.android.utils.Logger
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.AndroidBug5497Workaround
import com.example.imxchm.api.utils.BitmapReturn
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.api.utils.photopicker.ImageCaptureManager
import com.example.imxchm.api.utils.photopicker.PhotoPickerIntent
import com.example.imxchm.api.utils.photopicker.SelectModel
import com.example.imxchm.api.widget.SharePopWindow
import com.example.imxchm.api.widget.X5WebView
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.presenter.X5WebViewPstImpl
import com.example.jingpinji.model.contract.X5WebViewContract
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseWebMvpActivity

import java.io.IOException

class X5WebViewActivity : BaseWebMvpActivity<X5WebViewContract.X5WebViewView?, X5WebViewPstImpl?>(),
    X5WebViewContract.X5WebViewView {
    private val layoutId = R.layout.activity_webview
    private var url: String? = null
    var aaa = false
    /**
     * Shows the strings that mShareListener posts as short toasts. The no-argument Handler binds
     * to the looper of the thread that builds the activity. onDestroy clears pending messages and
     * nulls this field, and the listener checks for null before posting.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            val toastMsg = msg.obj as String
            Toast.makeText(this@X5WebViewActivity, toastMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Request code checked in onActivityResult; a RESULT_OK with it forwards the "ADDRESS" extra
     * to the page's changeAddress_callback.
     */
    private var ADDRESS_CODE = 1000
    private var isShowBack = false
    /**
     * isShowBack, isSQFP, isFJ and titleName are written by startOrderBack on the instance that
     * calls it, not on the activity that call starts.
     */
    private var isFJ = 3
    private var type = "2"
    private var orderId = ""
    private var titleName: String? = null

    /**
     * True while a full-screen video view is attached; onShowCustomView sets it and
     * onHideCustomView clears it.
     */
    private var isOnKeyDown = false
    private var isSQFP = false
    /**
     * Set when the main URL fails to load. While it is true, onPageFinished leaves the error
     * layout showing. The retry button and onError clear it before reloading, so a later
     * successful load can hide the error layout again.
     */
    private var isLoadError = false

    //H5页面跳转原生标记
    private var flagTop = "0"
    /**
     * Replaced with a new popup on every showPop call; the share callbacks dismiss whichever
     * instance is current.
     */
    var sharePopWindow: SharePopWindow? = null

    //调用照相机返回图片文件
    private var selImageList: ArrayList<String>? = java.util.ArrayList()

    /**
     * Last list returned by the picker under "select_result"; it can be null when the result
     * carries no such extra.
     */
    var images: ArrayList<String>? = null
    var imageIds: ArrayList<String>? = null

    private var posImg = 0

    //最大图片选择数
    private val maxImgCount = 9

    /**
     * Rebuilt as an empty list on each getImgPath call, then filled by the worker thread with one
     * upload result per selected path, in order.
     */
    var listPath: List<String>? = null

    /**
     * Created lazily in showCamera and kept, so the photo path it records is still available when
     * the camera result reaches onActivityResult.
     */
    private var captureManager //相机拍照处理类
            : ImageCaptureManager? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Returns the CacheDiskUtils singleton, asserting it is non-null.
     */
    private fun getCache(): CacheDiskUtils {
        return CacheDiskUtils.getInstance()!!
    }

    override fun initView(rootView: View) {
        val baseBar: RelativeLayout = findViewById(R.id.linear)
        super.setAppBarView(baseBar)
        // Publishes this instance through the companion field; onDestroy clears it only if it
        // still points here.
        x5WebViewActivity = this
        var relative: RelativeLayout = findViewById(R.id.relative)
        // Shown as loading starts. onPageFinished hides it after a load without error, and
        // onReceivedError shows it again.
        relative.setVisibility(View.VISIBLE)
        //接收所需要的参数
        if (intent.hasExtra("URL")) {
            url = intent.getStringExtra("URL")
        }
        if (intent.hasExtra("TYPE")) {
            // openH5Value can put a null TYPE. toString() then stores the text "null" instead of
            // keeping the default "2". The same applies to FLAGTOP and ORDERID.
            type = (intent.getStringExtra("TYPE")).toString()
        }
        if (intent.hasExtra("FLAGTOP")) {
            flagTop = (intent.getStringExtra("FLAGTOP")).toString()
        }
        if (intent.hasExtra("ORDERID")) {
            orderId = (intent.getStringExtra("ORDERID")).toString()
        }
        // Observes key "PJSX" for this activity's lifecycle. A value of "1" reloads the current
        // page from JavaScript; any other value is ignored.
        LiveEventBus.get("PJSX", String::class.java).observe(this, { value ->
            if (value == "1") {
                findViewById<X5WebView>(R.id.webView).loadUrl("javascript:window.location.reload(true)")
            }
        })


        val returnImg: ImageView = findViewById(R.id.iv_Back)

        returnImg.setOnClickListener {
            finish()
        }

        // Retry button. It clears isLoadError first so the reload's onPageFinished can hide the
        // error layout. It does nothing if no URL was given.
        val textView: TextView = findViewById(R.id.btn_status_view_reply)
        textView.setOnClickListener(View.OnClickListener {
            this.isLoadError = false
            if (url == null) return@OnClickListener
            findViewById<X5WebView>(R.id.webView).loadUrl(url.toString())
        })

        // Pages whose URL contains "saleGoods", "orderDetail" or "goodsDetail", or pages opened
        // with FLAGTOP "1", get hidden navigation with immersive mode and the 5497 workaround. For
        // example, ".../goodsDetail?id=5" takes this branch. Without a URL, the check runs on the
        // text "null" and fails.
        if (url.toString().contains("saleGoods") || url.toString().contains("orderDetail") || url.toString()
                .contains("goodsDetail") || flagTop == "1"
        ) {
            val localLayoutParams = window.attributes
            localLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            window.attributes = localLayoutParams

            AndroidBug5497Workaround.assistActivity(this)
        }

        // Calls setAllowUniversalAccessFromFileURLs(true) on the settings object by reflection.
        // Any exception, such as the method not existing, is only printed, and setup continues.
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                val clazz = findViewById<X5WebView>(R.id.webView).getSettings().javaClass
                val method = clazz.getMethod(
                    "setAllowUniversalAccessFromFileURLs", *arrayOf<Class<*>>(
                        java.lang.Boolean.TYPE
                    )
                )
                if (method != null) {
                    method.invoke(findViewById<X5WebView>(R.id.webView).getSettings(), true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<X5WebView>(R.id.webView).getSettings().setPluginState(WebSettings.PluginState.ON)
        // On API 21 and later, the page may load http resources while it is served over https.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<X5WebView>(R.id.webView).getSettings()
                .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }
        val ws = findViewById<X5WebView>(R.id.webView).getSettings()
        // The page can read the app's data from the user agent. After the "XianChangHouMai/"
        // marker comes JSON of the form {"version":"<app version
        // name>","statusHeight":"<getBarHeight()>"}, built by string concatenation with no
        // escaping.
        ws.setUserAgentString(
            "Mozilla/5.0 (Linux; U;" +
                    " Android " + DeviceUtils.getSDKVersionName() + "; zh-cn; " + Build.MODEL + " Build/LRX22G)" +
                    " AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36" +
                    " XianChangHouMai/" +"{\"version\":\"" + AppUtils.getAppVersionName() + "\",\"statusHeight\":\""+getBarHeight()+"\"}")
        // Fixes text zoom at 100 percent, so the system font-size setting does not scale page
        // text.
        ws.textZoom = 100
        val cookieManager = CookieManager.getInstance()
        val stringBuffer = StringBuffer()
        stringBuffer.append("android")
        // Stores the cookie string "android" for the launch URL before the first load.
        cookieManager.setCookie(url, stringBuffer.toString())
        cookieManager.setAcceptCookie(true)

        // This plain client is replaced by the custom WebChromeClient set further down. The
        // interface registered next exposes JavaScriptMe to pages as window.AndroidWebView.
        val wac = WebChromeClient()
        findViewById<X5WebView>(R.id.webView).setWebChromeClient(wac)

        // 添加js交互接口类，并起别名
        findViewById<X5WebView>(R.id.webView).addJavascriptInterface(
            JavaScriptMe(this),
            "AndroidWebView"
        )
        findViewById<X5WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Keeps every navigation inside this web view by loading the requested URL here.
            // Returning true stops the default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view!!.loadUrl(request!!.url.toString())
                return true
            }

            // Only a failure whose URL string equals the launch URL swaps in the error layout;
            // failures of other requests are ignored. Pages opened with FLAGTOP "1" never show it.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                val failingUrl = request!!.getUrl().toString()
                if (failingUrl != url) return
                if (flagTop == "1") return
                findViewById<LinearLayout>(R.id.linearError).setVisibility(View.VISIBLE)
                findViewById<X5WebView>(R.id.webView).setVisibility(View.GONE)
                isLoadError = true
                var relative: RelativeLayout = findViewById(R.id.relative)
                relative.setVisibility(View.VISIBLE)
            }

            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                //字体增大时恢复为原来的缩放值
                if (newScale - oldScale > 7) {
                    val newwebScale = oldScale / newScale * 100
                    view!!.setInitialScale(newwebScale.toInt())
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This callback also runs after a failed load, so the flag is what keeps the error
                // layout in view.
                if (!isLoadError) {
                    findViewById<LinearLayout>(R.id.linearError).setVisibility(View.GONE)
                    findViewById<X5WebView>(R.id.webView).setVisibility(View.VISIBLE)
                    var relative: RelativeLayout = findViewById(R.id.relative)
                    relative.setVisibility(View.GONE)
                }
            }
        }

        findViewById<X5WebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
            // Hides the bar at 100; any lower value shows it with that progress.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar1).setVisibility(View.INVISIBLE)
                } else {
                    findViewById<ProgressBar>(R.id.progressBar1).setVisibility(View.VISIBLE)
                    findViewById<ProgressBar>(R.id.progressBar1).progress = newProgress
                }
            }

            // Supplies an empty full-size FrameLayout as the view shown while a video is loading.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@X5WebViewActivity)
                frameLayout.setLayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                return frameLayout
            }

            //视频全屏播放
            override fun onShowCustomView(view: View, customViewCallback: CustomViewCallback) {
                // Enters full-screen video: the web view is hidden and the player view is added to
                // fl_VideoContainer. onHideCustomView undoes both steps. Both paths call the base
                // class's fullScreen().
                if (!isOnKeyDown) isOnKeyDown = true
                fullScreen()
                findViewById<X5WebView>(R.id.webView).setVisibility(View.GONE)
                findViewById<FrameLayout>(R.id.fl_VideoContainer).setVisibility(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_VideoContainer).addView(view)
                super.onShowCustomView(view, customViewCallback)
            }

            override fun onHideCustomView() {
                if (isOnKeyDown) isOnKeyDown = false
                fullScreen()
                findViewById<X5WebView>(R.id.webView).setVisibility(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_VideoContainer).setVisibility(View.GONE)
                // Removing the player view leaves the container empty for the next
                // onShowCustomView.
                findViewById<FrameLayout>(R.id.fl_VideoContainer).removeAllViews()
                super.onHideCustomView()
            }
        }
        )

        findViewById<X5WebView>(R.id.webView).loadUrl(url.toString())
    }

    /**
     * 加载时出现错误
     */
    override fun onError() {
        // Contract error callback: clears the error flag and reloads the launch URL.
        isLoadError = false
        Log.e("lllll",url.toString())
        findViewById<X5WebView>(R.id.webView).loadUrl(url.toString())
    }

    override fun onBackPressed() {
        // Steps back through the web history first; finishes the activity only when there is no
        // earlier page.
        if (findViewById<X5WebView>(R.id.webView).canGoBack()) {
            findViewById<X5WebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The identity check keeps a newer instance that has already registered itself from being
        // cleared.
        if (x5WebViewActivity === this) {
            x5WebViewActivity = null
        }
        if (findViewById<X5WebView>(R.id.webView) != null) {
            findViewById<X5WebView>(R.id.webView).destroy()
        }
        // Dropping the queued messages and nulling the handler makes share results that arrive
        // later do nothing.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        super.onDestroy()
    }

    inner class JavaScriptMe(private val mContext: Context) {

        /**
         * 无底栏页面调用js-Toast
         */
        @JavascriptInterface
        fun showToast(json: String) {
        }

        /**
         * 无底栏页面调用js-添加好友
         */
        @JavascriptInterface
        fun addfriend(json: String) {
            // Expects JSON with string fields "uid" and "nickname". A missing key or a non-string
            // value throws at the cast. The lookup result comes back in getUserInfo.
            val jsonObject = JSON.parseObject(json)
            val uid = jsonObject.get("uid") as String
            val nickname = jsonObject.get("nickname") as String
            runOnUiThread { presenter!!.reqUserInfo("", uid) }
        }

        /**
         * 无底栏页面调用js-分享
         */
        @JavascriptInterface
        fun share(json: String) {
            // Passes the raw JSON to showPop on the UI thread.
            runOnUiThread { showPop(this@X5WebViewActivity, json) }
        }

        /**
         * 无底栏页面调用js-返回
         */
        @JavascriptInterface
        fun back() {
            // Finishes the activity directly from the bridge call.
            Log.e("lllll","走这里了吗")
            finish()
        }
    }

    /**
     * 分享弹窗
     *
     * @param mContext 上下文对象
     * @param str      分享参数
     */
    fun showPop(mContext: Context?, str: String) {
        // Expects JSON with string fields url, title, desc and img_url. It builds one ShareParams
        // shared by every platform and starts loading the icon. It then builds a new popup and
        // shows it from the bottom of the screen. The bitmap is set on shareParams whenever
        // BitmapReturn delivers it.
        LogUtils.e("分享", str)
        val j = JSON.parseObject(str)
        val url = j.get("url") as String
        val title = j.get("title") as String
        val desc = j.get("desc") as String
        val img_url = j.get("img_url") as String

        val shareParams = ShareParams()
        shareParams.title = title //标题
        shareParams.text = desc //内容
        shareParams.shareType = 3 //传入分享的类型
        shareParams.url = url //跳转路径

        //传入分享图标进行网络加载
        BitmapReturn.LoadImageCallback(object : BitmapReturn.Call {
            override fun getBitmap(bitmap: Bitmap) {
                shareParams.setImageData(bitmap) //图片对象.
            }
        }, this@X5WebViewActivity, img_url)

        sharePopWindow = mContext?.let {
            SharePopWindow(it,
                object : SharePopWindow.OnItemBtnClickListener {
                    override fun onShare(flag: Int) {
                        // Flags 1 to 4 share to WeChat, WeChat Moments, QQ and QZone. Flag 5 only
                        // dismisses, and other values just dismiss at the end. When the needed app
                        // is missing, the branch shows a toast and returns, so the popup stays
                        // open.
                        when (flag) {
                            1 -> {
                                val isWeChat = Tools.isWeChatAppInstalled(mContext)
                                if (!isWeChat) {
                                    ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                    return
                                }
                                JShareInterface.share(
                                    Wechat.Name,
                                    shareParams, mShareListener
                                )
                            }
                            2 -> {
                                val isWeChat = Tools.isWeChatAppInstalled(mContext)
                                if (!isWeChat) {
                                    ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                    return
                                }
                                JShareInterface.share(
                                    WechatMoments.Name,
                                    shareParams, mShareListener
                                )
                            }
                            3 -> {
                                val isQQ = Tools.isQQClientAvailable(mContext)
                                if (!isQQ) {
                                    ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                    return
                                }
                                // QQ titles are cut to 30 characters; for example, a 45-character
                                // title keeps its first 30. Because shareParams is shared, the
                                // shortened title stays for later shares from the same popup.
                                if (title.length > 30) {
                                    shareParams.title = title.substring(0, 30) //标题
                                }
                                JShareInterface.share(QQ.Name, shareParams, mShareListener)
                            }
                            4 -> {
                                val isQ = Tools.isQQClientAvailable(mContext)
                                if (!isQ) {
                                    ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                    return
                                }
                                JShareInterface.share(
                                    QZone.Name,
                                    shareParams, mShareListener
                                )
                            }
                            5 -> sharePopWindow!!.dismiss()
                            else -> {
                            }
                        }
                        // Each branch that does not return early reaches this dismissal after its
                        // share call.
                        sharePopWindow!!.dismiss()
                    }
                }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        sharePopWindow!!.showPopupFromScreenBottom(R.layout.activity_webview)
    }

    /**
     * Turns each share outcome into a toast message posted through handler. Once onDestroy has
     * nulled handler, outcomes are dropped.
     */
    internal val mShareListener: PlatActionListener = object : PlatActionListener {
        override fun onComplete(platform: Platform, action: Int, data: HashMap<String, Any>) {
            if (handler != null) {
                val message = handler!!.obtainMessage()
                message.obj = "分享成功"
                handler!!.sendMessage(message)
            }
        }

        override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
            Logger.e("MainActivity.TAG", "error:$errorCode,msg:$error")
            if (handler != null) {
                val message = handler!!.obtainMessage()
                message.obj = "分享失败:${error?.message}---$errorCode"
                handler!!.sendMessage(message)
            }
        }

        override fun onCancel(platform: Platform, action: Int) {
            if (handler != null) {
                val message = handler!!.obtainMessage()
                message.obj = "分享取消"
                handler!!.sendMessage(message)
            }
        }
    }

    /**
     * REQUEST_CODE_SELECT is the picker's request code in selectPhoto and onActivityResult.
     */
    val IMAGE_ITEM_ADD = -1
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101
    val UPLOAD_IMG = 333

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADDRESS_CODE && resultCode == RESULT_OK) {
            // The ADDRESS extra is pasted unquoted as the JavaScript argument, so it must already
            // be valid script, such as JSON object text. A missing extra passes null.
            findViewById<X5WebView>(R.id.webView).loadUrl(
                "javascript:changeAddress_callback(" + data?.getStringExtra(
                    "ADDRESS"
                ) + ")"
            )
        }
        if (resultCode == Activity.RESULT_OK) {
            // Camera result: adds the photo to the gallery, replaces the list with that single
            // path and requests a token. The token arrives in getStsInfo, which starts the upload.
            if (requestCode == CAMERA) { //调用系统相机返回
                if (captureManager?.getCurrentPhotoPath() != null) {
                    captureManager?.galleryAddPic()
                    val imagePaht = captureManager!!.getCurrentPhotoPath()
                    selImageList?.clear()
                    selImageList?.add(imagePaht)
                    presenter!!.reqStsToken()
                }
            } else if (requestCode == REQUEST_CODE_SELECT) {
                //添加图片返回
                images =
                    data?.getStringArrayListExtra("select_result")
                // Picker results are appended. selectPhoto cleared the list before launching, so
                // it holds only this selection. A token is requested even when nothing came back.
                if (images != null) {
                    selImageList?.addAll(images!!)
                }
                //上传服务器
                presenter!!.reqStsToken()
            }
        }
    }

    /**
     * Sets the flags on this instance, then starts a fresh X5WebViewActivity with CLEAR_TOP and
     * the URL. The new activity does not receive titleName or the flags.
     */
    fun startOrderBack(context: Context, isSQFP: Boolean, url: String?, titleName: String) {
        this.isShowBack = true
        this.isSQFP = isSQFP
        this.isFJ = 3
        this.titleName = titleName
        val intent = Intent(context, X5WebViewActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("URL", url)
        context.startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    companion object {
        /**
         * Set by initView and setActivity, cleared by onDestroy.
         */
        var x5WebViewActivity: X5WebViewActivity? = null

        /**
         * 打开普通H5页面
         * @param context 上下文对象
         * @param url 页面链接
         */
        fun openH5(context: Context, url: String?) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as an
            // application context.
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("URL", url)
            Log.e("uridizhi", "" + url)
            context.startActivity(intent)
        }

        /**
         * 打开普通H5页面
         * @param context 上下文对象
         * @param url 页面链接
         */
        @JvmStatic
        fun openH5(context: Activity, url: String) {
            // Activity overload; @JvmStatic lets Java callers reach it as
            // X5WebViewActivity.openH5.
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("URL", url)
            Log.e("uridizhi", "" + url)
            context.startActivity(intent)
        }

        /**
         * 打开带类型和订单号的H5页面
         * @param context 上下文对象
         */
        fun openH5Value(
            context: FragmentActivity,
            url: String?,
            type: String?,
            orderId: String?
        ) {
            // Adds TYPE and ORDERID, which initView copies into type and orderId.
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("URL", url)
            intent.putExtra("TYPE", type)
            intent.putExtra("ORDERID", orderId)
            Log.e("uridizhi", "" + url)
            context.startActivity(intent)
        }

        /**
         * 打开带 FLAGTOP 标记的H5页面
         * @param context 上下文对象
         * @param url 页面链接
         */
        fun openH5ValueActivity(context: Context, url: String?, flagTop: String?) {
            // FLAGTOP "1" makes initView use immersive mode and keeps the error layout from
            // appearing.
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("URL", url)
            intent.putExtra("FLAGTOP", flagTop)
            Log.e("uridizhi", "" + url)
            context.startActivity(intent)
        }

        /**
         * 设置静态static,提供给外面获取值
         * @param
         */
        fun setActivity(x5WebViewActivityOne: X5WebViewActivity) {
            // Overwrites the shared reference with whatever instance is passed.
            x5WebViewActivity = x5WebViewActivityOne
        }
    }

    //==========================================1.拍照======================================
    //动态权限相机
    private fun checkAndRequestPermission() {
        // Opens the camera at once if permission is already granted. Otherwise it requests it, and
        // onRequestPermissionsResult opens the camera on approval.
        val lackedPermission: MutableList<String> = java.util.ArrayList()
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        if (lackedPermission.size == 0) {
            showCamera()
        } else {
            requestPermissions(lackedPermission.toTypedArray(), REQUEST_CAMERA_PERMISSION)
        }
    }

    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult. They are read only
     * at runtime, after construction, so declaring them below their first use is harmless.
     */
    private val REQUEST_CAMERA_PERMISSION = 1024
    private val CAMERA = 1

    // 调用系统相机
    private fun showCamera() {
        // An IOException from building the capture intent shows msg_no_camera instead of
        // launching.
        try {
            if (captureManager == null) {
                captureManager = ImageCaptureManager(this)
            }
            val dispatchTakePictureIntent = captureManager!!.dispatchTakePictureIntent()
            startActivityForResult(
                dispatchTakePictureIntent,
                CAMERA
            )
        } catch (e: IOException) {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    //==========================================2.从相册取图片======================================
    private fun selectPhoto() {
        // Clears the list before launching. The picker allows multiple selection up to maxImgCount
        // (9), offers the camera inside it, and starts with nothing preselected.
        selImageList!!.clear()
        val intent = PhotoPickerIntent(this)
        intent.setSelectModel(SelectModel.MULTI)
        intent.setShowCarema(true)
        intent.setMaxTotal(maxImgCount + 0)
        intent.setSelectedPaths(selImageList)
        startActivityForResult(intent, REQUEST_CODE_SELECT)
    }

    /**
     * 在子线程中逐张上传所选图片，并记录返回的路径
     */
    private fun getImgPath(stsTokenEntity: StsTokenEntity) {
        listPath = java.util.ArrayList()
        // Uploads sequentially on one worker thread. The loop count is taken when the thread
        // starts, and each path is sent with the same token fields under "chat" and "img". The
        // thread posts nothing back when it finishes.
        Thread {
            val size = selImageList!!.size
            for (i in 0 until size) {
                val securityToken = stsTokenEntity.securityToken
                val expiration = stsTokenEntity.expiration
                val accessKeyId = stsTokenEntity.accessKeyId
                val accessKeySecret = stsTokenEntity.accessKeySecret
                val path = UploadHelper.uploadPortrait(
                    securityToken,
                    expiration,
                    "chat",
                    "img",
                    accessKeyId,
                    accessKeySecret,
                    selImageList!![i]
                )
                (listPath as java.util.ArrayList<String>).add(path)
            }
        }.start()
    }

    /**
     * Joins elements with "|" by appending a separator after each one and then cutting the last
     * character. For example, ["a","b"] gives "a|b|", then "a|b"; an empty list returns "".
     */
    fun listToString(list: List<*>): String {
        val sb = StringBuilder()
        val size = list.size
        for (i in 0 until size) {
            sb.append(list[i])
            sb.append("|")
        }
        if (sb.isEmpty()) return ""
        return sb.toString().substring(0, sb.toString().length - 1)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the camera only for this request code when every permission was granted; every
        // other outcome shows the permission toast.
        if (requestCode == REQUEST_CAMERA_PERMISSION && hasAllPermissionsGranted(grantResults)) {
            showCamera()
        } else {
            ToastUtils.showShort("请打开相机权限")
        }
    }

    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        // -1 is PERMISSION_DENIED. An empty result array counts as all granted.
        for (i in grantResults) {
            if (i == -1) {
                return false
            }
        }
        return true
    }

    override fun getStsInfo(stsTokenEntity: StsTokenEntity) {
        // Any statusCode other than "200" drops the token silently, and nothing is uploaded.
        if (stsTokenEntity.statusCode != "200") return
        getImgPath(stsTokenEntity)
    }

    override fun getUserInfo(data: SearchUserEntity, type: Int) {
        // is_friend must parse as an integer, or parseInt throws. A value of 0 opens the
        // add-friend screen with APPLYTYPE 0. A value of 1 opens the friend profile, passing the
        // nickname as REMARKNAME. Any other number does nothing.
        when (Integer.parseInt(data.is_friend)) {
            0 -> startActivity(
                Intent(
                    this,
                    FriendAddNewActivity::class.java
                ).putExtra("UID", data.user_info.user_id).putExtra("APPLYTYPE", 0)
            )
            1 -> startActivity(
                Intent(this, FriendInfoActivity::class.java)
                    .putExtra("UID", data.user_info.user_id)
                    .putExtra("REMARKNAME", data.user_info.nickname)
            )
        }
    }

}
