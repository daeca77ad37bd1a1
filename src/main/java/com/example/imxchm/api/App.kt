/*
 * Sets up process-wide state when the application starts. The init block registers the default
 * header and footer factories used by every SmartRefreshLayout. onCreate then stores the
 * application context, opens the greenDAO session, installs the UI core proxy and configures
 * AutoSize units. The third-party SDKs (image preview, crash reporting, QR, xUtils, push,
 * verification, IM, event bus, share and map privacy flags) start only in initSdk. onCreate calls
 * initSdk only when the AGREEXY preference is true, and the method is public so it can also be run
 * later. daoSession and appContext live in the companion object, so neither may be read before
 * onCreate has assigned it.
 */
package com.example.imxchm.api

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocationClient
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.imxchm.BuildConfig
import com.example.imxchm.R
import com.example.imxchm.api.utils.ImagePreviewLoader
import com.example.imxchm.api.utils.greendao.MySQLiteOpenHelper
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.widget.CustomRefreshHeader
import com.example.imxchm.db.DaoMaster
import com.example.imxchm.db.DaoSession
import com.example.imxchm.view.adapter.CustomConversationProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.previewlibrary.ZoomMediaLoader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import com.sylaren.baseui.helper.UiCoreHelper
import io.rong.imkit.GlideKitImageEngine
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.push.PushEventListener
import io.rong.push.PushType
import io.rong.push.RongPushClient
import io.rong.push.notification.PushNotificationMessage
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits
import org.xutils.x

class App : Application() {

    /**
     * Runs while the Application object is constructed, before onCreate, so both factories are
     * registered before any activity can inflate a refresh layout. The setters are static, so they
     * affect every layout created afterwards.
     */
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            //重写创建头部的方法
            CustomRefreshHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            //重写创建尾部的方法
            ClassicsFooter(context)
        }
    }

    /**
     * 获取资源Uri
     */
    private fun getDrawableUri(resId: Int): Uri {
        val resources = resources
        return Uri.parse(
            "android.resource://"
                    + resources.getResourcePackageName(resId) + "/"
                    + resources.getResourceTypeName(resId) + "/"
                    + resources.getResourceEntryName(resId)
        )
    }


    /**********融云***********/
    /**
     * 融云初始化
     **/
    private fun RongYunIm() {
        /**
         * 关闭消息长按引用
         */
        io.rong.imkit.config.RongConfigCenter.featureConfig().enableReference(false)


        /*********
         * 配置自定义会话列表
         * */
        val providerManager =
            io.rong.imkit.config.RongConfigCenter.conversationListConfig().providerManager
        // Replaces the kit's built-in private-conversation row provider with
        // CustomConversationProvider, so private conversations in the list are rendered by it.
        providerManager.replaceProvider(
            PrivateConversationProvider::class.java,
            CustomConversationProvider()
        )
        /**
         * 使用内置的emoji字体
         */
        val config = BundledEmojiCompatConfig(this)
        config.setReplaceAll(true) // 替换掉老的EmojiSpan
        // EmojiCompat.init sets the process-wide instance. The bundled config ships the emoji font
        // inside the APK, so no font download is involved.
        EmojiCompat.init(config)

        /**
         * 自定义会话头像加载，失败时显示默认头像
         * */
        io.rong.imkit.config.RongConfigCenter.featureConfig()
            .setKitImageEngine(object : GlideKitImageEngine() {
                override fun loadConversationListPortrait(
                    context: Context,
                    url: String,
                    imageView: ImageView,
                    conversation: Conversation
                ) {
                    var resId = R.mipmap.moren_tou
                    // The GROUP branch assigns the same drawable as the default, so every
                    // conversation type gets moren_tou as both the placeholder and the error
                    // image, cropped to a circle.
                    if (conversation.conversationType == Conversation.ConversationType.GROUP) {
                        resId = R.mipmap.moren_tou
                    }

                    Glide.with(context)
                        .load(url)
                        .placeholder(resId)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .error(resId)
                        .into(imageView)
                }

                override fun loadConversationPortrait(
                    context: Context,
                    url: String,
                    imageView: ImageView,
                    message: Message?
                ) {
                    super.loadConversationPortrait(context, url, imageView, message)
                    val resId = R.mipmap.moren_tou
                    // A new Glide request into the same ImageView cancels the one the superclass
                    // just started, so the circular crop with the default portrait is what finally
                    // shows.
                    Glide.with(context)
                        .load(url).placeholder(resId)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .error(resId)
                        .into(imageView)
                }
            })
    }


    /***
     * 融云后台推送
     * */
    private fun rongYunPush() {
        // The listener only logs. Returning false from the arrival and click callbacks marks the
        // notification as neither intercepted nor handled, so display and click handling stay with
        // the push SDK's defaults.
        RongPushClient.setPushEventListener(object : PushEventListener {
            override fun preNotificationMessageArrived(
                context: Context,
                pushType: PushType,
                notificationMessage: PushNotificationMessage
            ): Boolean {
                //标识通知是否被拦截
                Log.e("rongYunPush", notificationMessage.toString())
                return false
            }

            override fun afterNotificationMessageArrived(
                context: Context,
                pushType: PushType,
                notificationMessage: PushNotificationMessage
            ) {
            }

            override fun onNotificationMessageClicked(
                context: Context,
                pushType: PushType,
                notificationMessage: PushNotificationMessage
            ): Boolean {
                //标识通知是否被处理
                Log.e("rongYunPush", notificationMessage.toString())
                return false
            }

            override fun onThirdPartyPushState(
                pushType: PushType,
                action: String,
                resultCode: Long
            ) {
            }

            override fun onTokenReceived(pushType: PushType?, token: String?) {}

            override fun onTokenReportResult(
                reportType: PushType?,
                code: Int,
                finalType: PushType?,
                finalToken: String?
            ) {
            }
        })
    }

    /*****
     *  greenDao数据库
     * 都用 DaoSession 操作
     *
     ***/
    fun initDao() {
        // Opens or creates the SQLite file named SearchInfoEntity through the custom helper.
        // Because onCreate calls this, getting writableDatabase runs any create or upgrade step on
        // the main thread.
        val dataBase = MySQLiteOpenHelper(this, "SearchInfoEntity", null)
        val db: SQLiteDatabase = dataBase.writableDatabase
        val daoMaster = DaoMaster(db)
        // Assigns the companion lateinit. Reading daoSession, or calling getDaoInstant, before
        // this line has run throws UninitializedPropertyAccessException.
        daoSession = daoMaster.newSession()
    }

    companion object {
        lateinit var daoSession: DaoSession
        lateinit var appContext: Context
    }
    /**
     * An instance method that returns the shared companion session, so it works from any App
     * instance once initDao has run.
     */
    fun getDaoInstant(): DaoSession {
        return daoSession
    }


    /**
     * The steps before the consent check run on every launch. AGREEXY defaults to false, so on a
     * first launch with no stored value initSdk is skipped.
     */
    override fun onCreate() {
        super.onCreate()
        //上下文
        appContext = this
        //局部数据库
        initDao()
        //封装库接口
        initUiCoreProxy()
        configUnits()
        // 用户同意隐私协议后才初始化三方SDK
        if (SPStaticUtils.getBoolean("AGREEXY", false)) {
            initSdk()
        }

    }

    fun initSdk() {
        //网络图片加载
        ZoomMediaLoader.getInstance().init(ImagePreviewLoader())
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        //二维码
        ZXingLibrary.initDisplayOpinion(this)
        //xutils3
        x.Ext.init(this)
        // xUtils debug output follows BuildConfig.DEBUG. The push and verification SDKs below are
        // switched to debug mode in every build type.
        x.Ext.setDebug(BuildConfig.DEBUG)
        //极光推送
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        //一键登录
        JVerificationInterface.setDebugMode(true)
        JVerificationInterface.init(this)

        // 融云初始化SDK
        IMManager.getInstance().init(this)
        RongYunIm()
        //事件总线
        LiveEventBus.config()
        //分享
        val auth = true // 隐私合规授权
        // The collection authorisation is set before JShareInterface.init, so the share SDK starts
        // with consent already recorded.
        JCollectionAuth.setAuth(this, auth)
        JShareInterface.init(this)

        // 高德地图
        // 告知高德定位SDK已向用户显示隐私说明
         AMapLocationClient.updatePrivacyShow(this,true,true)
        // 告知高德定位SDK用户已同意隐私政策
        AMapLocationClient.updatePrivacyAgree(this,true)
    }


    //接口封装代理
    private fun initUiCoreProxy() {
        UiCoreHelper.setProxyA(UiCoreProxyImpl())
    }

    private fun configUnits() {
        // initCompatMultiProcess lets AutoSize adapt screens in every process of the app. The unit
        // settings turn off dp and sp adaptation, leaving only MM subunits to be scaled.
        AutoSize.initCompatMultiProcess(this)

        AutoSizeConfig.getInstance().unitsManager
            .setSupportDP(false)
            .setSupportSP(false)
            .setSupportSubunits(Subunits.MM)
    }


}
