/*
 * Holds one user profile as reassignable String fields plus the Int is_invite, so any value can be
 * changed after the object is built.
 */
package com.example.imxchm.model.bean

class MineEntity(
    var uid:String,
    var recommend_code:String,
    var nickname:String,
    var head_icon:String,
    var sex:String,
    var signature:String,
    var address:String,
    var job:String,
    var city_shop:String,
    var birthday:String,
    var mobile:String,
    var created_at:String,
    var reg_duration:String,
    var is_invite:Int,
    var account:String
) {
    /**
     * The printed text leaves out created_at, reg_duration and is_invite.
     */
    override fun toString(): String {
        return "MineEntity(uid='$uid', recommend_code='$recommend_code', nickname='$nickname', head_icon='$head_icon', sex='$sex', signature='$signature', address='$address', job='$job', city_shop='$city_shop', birthday='$birthday', mobile='$mobile', account='$account')"
    }
}
