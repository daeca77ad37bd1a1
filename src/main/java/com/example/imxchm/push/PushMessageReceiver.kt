/*
 * Receives JPush callbacks; most of them only log or hand straight back to the base receiver.
 * onMessage parses a custom message's extra JSON into MessageTsEntity with Gson. When its event is
 * login_tips, it wipes the stored session keys, posts LOGOUT on LiveEventBus and opens the login
 * screen on top of MainActivity. onRegister saves the registration id in preferences and
 * broadcasts it. onNotifyMessageOpened parses the notification extras the same way.
 */
package com.example.imxchm.push

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.model.bean.MessageTsEntity
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.MainActivity
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus

class PushMessageReceiver : JPushMessageReceiver() {
    /**
     * 收到自定义消息
     *
     * @param context       上下文
     * @param customMessage 自定义消息的实体类
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
        try {
            // extra holds the JSON payload; when it is null, nothing is parsed and nothing
            // happens.
            var msgEntity = customMessage.extra
            if(msgEntity != null) {
                // Any failure from here on, such as malformed JSON, skips the rest of the handling
                // and is logged by the catch below rather than rethrown.
                var msg = Gson().fromJson<MessageTsEntity>(msgEntity, MessageTsEntity::class.java)
                var way = msg.way
                var type = msg.data.type
                // Only the login_tips event is acted on; every other event is parsed and then
                // ignored.
                if(msg.event.equals("login_tips")) {
                    // Clears the saved login state key by key. USERID and userId are distinct keys
                    // because preference keys are case-sensitive, so both are removed.
                    SPStaticUtils.remove("USERID")
                    SPStaticUtils.remove("COMPINFO")
                    SPStaticUtils.remove("TOKEN")
                    SPStaticUtils.remove("FRUSHTOKEN")
                    SPStaticUtils.remove("MOBILE")
                    SPStaticUtils.remove("TOKENTIMES")
                    SPStaticUtils.remove("TOKENRY")
                    SPStaticUtils.remove("userId")
                    SPStaticUtils.remove("NICKNAME")
                    // Posted after the keys are removed, so any LOGOUT observer that reads them
                    // finds them already cleared.
                    LiveEventBus.get<Any>("LOGOUT").post("LOGOUT")
                    // NEW_TASK is needed because the context belongs to the receiver, not to an
                    // activity. CLEAR_TOP removes whatever sits above an existing MainActivity in
                    // its task.
                    var intent = Intent(context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    var intent1 = Intent(context, LogNewActivity::class.java)
                    intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // Both activities start as one back stack: LogNewActivity is shown on top, and
                    // pressing back leads to MainActivity.
                    context.startActivities(arrayOf(intent, intent1))
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "[onMessage] handling failed", e)
        }
    }

    /**
     * 收到通知的回调
     * @param context 上下文
     * @param message 通知的实体类，其中包含了通知内容，标题，附加字段等内容
     */
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    /**
     * 用户点击打开了通知
     *
     * @param context 上下文
     * @param message 通知的实体类，其中包含了通知内容，标题，附加字段等内容
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        try {
            var msgEntity = message.notificationExtras
            if(msgEntity != null) {
                var msg = Gson().fromJson<MessageTsEntity>(msgEntity, MessageTsEntity::class.java)
                var way = msg.way
                var type = msg.data.type
                if (way.equals("1")) {
                    if (type.equals("1") || type.equals("2")) {
                    }
                } else {
                    var link = msg.data.url
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 用户点击了通知栏按钮
     * @param context 上下文
     * @param intent  按钮点击携带的数据
     */
    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
    }

    /**
     * 通知被清除的回调
     * @param context 上下文
     * @param message 通知的实体类，其中包含了通知内容，标题，附加字段等内容
     */
    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

    /**
     * 注册极光推送的回调
     * @param context          上下文
     * @param registrationId   极光推送给用户分配的Id
     */
    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegisterzkw] $registrationId")
        // Persists the id under PUSHID so it can be read back later through SPStaticUtils.
        SPStaticUtils.put("PUSHID", registrationId)

        // The broadcast carries only an action and the rid extra, with no target component, so any
        // receiver registered for that action gets the id.
        val broadcastIntent = Intent()
        broadcastIntent.action = "com.jiguang.demo.message"
        broadcastIntent.putExtra("rid", registrationId)
        context.sendBroadcast(broadcastIntent)
    }

    /**
     * 接受tag/alias的操作结果的回调
     * @param context    上下文
     * @param jPushMessage 返回的结果，主要包含错误码，别名，标签等内容
     */
    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    /**
     * 校验tag的回调
     * @param context    上下文
     * @param jPushMessage 返回的结果，主要包含错误码，别名，标签等内容
     */
    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    /**
     * 接受alias的操作结果的回调
     * @param context    上下文
     * @param jPushMessage 返回的结果，主要包含错误码，别名，标签等内容
     */
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * Lets the base receiver run first, then logs whether notifications are on and the source
     * value it reports.
     */
    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }

    /**
     * 连接状态变化时回调
     *
     * @param context     上下文
     * @param isConnected 是否连接，true为连接，false为未连接
     */
    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    /**
     * 执行结果(CmdMessage)
     * @param context    上下文
     * @param cmdMessage 结果实体对象
     */
    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    companion object {
        /**
         * Log tag shared by every callback's log line.
         */
        private val TAG = "PushMessageReceiver"
    }
}
