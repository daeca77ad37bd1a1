/*
 * Groups an InfoEntity with auth_token, refresh_token and token_end_ts strings.
 */
package com.example.imxchm.model.bean

class LogEntity (val info:InfoEntity, val auth_token:String, val refresh_token:String, val token_end_ts:String){
    /**
     * As an inner class, InfoEntity can only be built through an existing LogEntity instance.
     */
    inner class InfoEntity(val mobile:String, val create_ts:String, val user_id:String,val k:String,val complete_info: Int){
        override fun toString(): String {
            return "InfoEntity(mobile='$mobile', create_ts='$create_ts', user_id='$user_id', k='$k')"
        }
    }
}
