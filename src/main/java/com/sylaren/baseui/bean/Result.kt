/*
 * Holds a response's status code, message and payload, which default to 0 and null.
 */
package com.sylaren.baseui.bean

/** 接口统一返回 {status, message, data} */
class Result<T>(var status: Int = 0, var message: String? = null, var data: T? = null) {
    override fun toString() = "Result(status=$status, message=$message, data=$data)"
}
