/*
 * Holds compile-time constants: server and web-page bases taken from BuildConfig, web page
 * addresses built on the page base, SDK keys, message-jump markers, a list page size and string
 * flags.
 */
package com.example.imxchm

/* 全路径参数 */
object Constant {

    /* 接口请求路径 */
    const val  BASE_URL = BuildConfig.BASE_URL
    /**
     * Every page address below is this base plus a path, so changing the build's H5_URL moves them
     * all.
     */
    const  val BASE_H5 = BuildConfig.H5_URL
    const  val BASE_H5LINE = BASE_H5+"/"
    const val APPID = "YOUR_WECHAT_APP_ID"
    const val  BASE_SOS = "xchm"
    const val  CAYM_URL = "https://admin-api.sample-app.example"

    //圈子问题详情
    const val cwcdDetail = BASE_H5+"/answerList?"
    //消息详情地址
    const val msgDetail = BASE_H5+"/newsDetail?message_id="
    //关于我们
    const val aboutWe = BASE_H5+"/aboutUS"
    //意见反馈
    const val feedBack = BASE_H5+"/feedback"
    //平台协议
    const val ptXy = BASE_H5+"/agreement"
    //用户协议
    const val userXy = BASE_H5+"/userAgree"
    //隐私政策
    const val ykfYsZc = BASE_H5+"/privacy"

    const val LOGINOUT = "LOGOUT"

    /**
     * 融云云信使用的appkey
     */
    const val RYAPPKEY = "YOUR_RONGCLOUD_APP_KEY"

    /**
     * 容云消息跳转详情的标志
     */
    const val MSGTIPS="MSGTIPS"

    /**
     * 容云消息跳转详情的标志
     */
    const val PJSX="PJSX"
    /**
     * 二维码
     */
    const val YQTWOCODE = "imgYqCode"
    /**
     * rv的需求list数量
     */
    const  val COUNT=20

    /**
     * These flags are the strings "1" to "3", so comparisons against them must use text values.
     */
    const val ONEFLAG="1"
    const val TWOFLAG="2"
    const val THREEFLAG="3"
}
