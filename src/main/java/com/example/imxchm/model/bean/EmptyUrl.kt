package com.example.imxchm.model.bean

/**
 * Holds one url string, which is empty by default.
 */
class EmptyUrl(var url: String = "")
