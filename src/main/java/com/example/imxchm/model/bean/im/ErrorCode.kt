/*
 * Pairs integer codes with optional message text; fromCode returns the entry whose code matches,
 * and any other code, e.g. 5, maps to UNKNOWN_ERROR.
 */
package com.example.imxchm.model.bean.im

/**
 * Resource 的错误码及其提示文字；未知的码对应 UNKNOWN_ERROR。
 */
enum class ErrorCode(val code: Int, val message: String?) {
    NONE_ERROR(0, null),
    UNKNOWN_ERROR(-1, "未知错误");

    companion object {
        fun fromCode(code: Int): ErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN_ERROR
    }
}
