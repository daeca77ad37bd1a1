/*
 * Holds app version details as mutable fields. The String fields default to null and the two Int
 * flags default to 0, so an unfilled instance still prints every field.
 */
package com.example.imxchm.model.bean

class AppEntity {


    var serial_num: String? = null
    var version: String? = null
    var intro: String? = null
    var down_url: String? = null
    /**
     * Kept as a nullable String, unlike the Int flags below.
     */
    var isforce: String? = null
    var isShowAlert = 0
    var is_hidden = 0
    var app_url: String? = null
    override fun toString(): String {
        return "AppEntity(serial_num=$serial_num, version=$version, intro=$intro, down_url=$down_url, isforce=$isforce, isShowAlert=$isShowAlert, is_hidden=$is_hidden, app_url=$app_url)"
    }


}
