package com.example.imxchm.model.bean

/**
 * Holds an id, a name and a boolean isFlag; all three required.
 */
class ReportEntity(var id: Int, var name: String, var isFlag: Boolean)
