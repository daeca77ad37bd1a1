package com.example.imxchm.model.bean

/**
 * Holds one code string, which is empty by default.
 */
class YQCodeEntity(var code: String = "")
