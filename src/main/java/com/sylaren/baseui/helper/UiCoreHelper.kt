/*
 * Holds one process-wide IUiCoreProxy in the companion object. setProxyA must run before any
 * getProxyA call, because getProxyA throws NullPointerException while no proxy is set, and a later
 * setProxyA replaces the earlier proxy.
 */
package com.sylaren.baseui.helper

import com.sylaren.baseui.proxy.IUiCoreProxy

class UiCoreHelper {


    companion object{

        var proxy: IUiCoreProxy? = null
        /**
         * uiCoreProxy需要实现的代理类
         */
        fun setProxyA(iUiCoreProxy: IUiCoreProxy) {
            proxy = iUiCoreProxy
        }

        /**
         * 获取uiCoreProxy
         */
        fun getProxyA(): IUiCoreProxy {
            return proxy ?: throw NullPointerException("IUiCoreProxy is null, plase use setUiCoreProxy(setUiCoreProxy iUiCoreProxy) method in somewhere")
        }
    }
}
