/*
 * Process-wide registry of open activities, kept up to date by BaseActivity, that can finish every
 * open screen of one class.
 */
package com.sylaren.baseui.utils

import android.app.Activity

/**
 * 打开中的 Activity（BaseActivity 创建时加入、销毁时移除），用来按类关闭页面
 */
class AppManager private constructor() {
    private val activities = ArrayList<Activity>()

    /** 已在列表里的不重复加入 */
    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** 关闭该类的所有页面 */
    fun finishActivity(cls: Class<*>) {
        // filter iterates over a copy, so removing from the list inside the loop does not disturb
        // it; subclasses of cls are not matched.
        for (activity in activities.filter { it.javaClass == cls }) {
            activities.remove(activity)
            activity.finish()
        }
    }

    companion object {
        private val appManager = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager = appManager
    }
}
