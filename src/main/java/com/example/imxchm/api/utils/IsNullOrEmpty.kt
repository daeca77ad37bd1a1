package com.example.imxchm.api.utils

object IsNullOrEmpty {
    /** null 或 "" 为空 */
    @JvmStatic
    fun isEmptyString(s: String?): Boolean = s.isNullOrEmpty()
}
