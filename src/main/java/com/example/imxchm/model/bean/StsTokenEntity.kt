package com.example.imxchm.model.bean

/**
 * Property names keep their capitalised form, so any name-based mapping must match them exactly.
 */
class StsTokenEntity(
    var StatusCode: String,
    var AccessKeyId: String,
    var AccessKeySecret: String,
    var Expiration: String,
    var SecurityToken: String
) {
    override fun toString(): String {
        return "StsTokenEntity(StatusCode='$StatusCode', AccessKeyId='$AccessKeyId', AccessKeySecret='$AccessKeySecret', Expiration='$Expiration', SecurityToken='$SecurityToken')"
    }
}
