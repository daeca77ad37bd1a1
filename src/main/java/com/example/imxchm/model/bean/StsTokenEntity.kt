package com.example.imxchm.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys keep their capitalised form; the properties are read in lower camel case.
 */
class StsTokenEntity(
    @SerializedName("StatusCode") var statusCode: String,
    @SerializedName("AccessKeyId") var accessKeyId: String,
    @SerializedName("AccessKeySecret") var accessKeySecret: String,
    @SerializedName("Expiration") var expiration: String,
    @SerializedName("SecurityToken") var securityToken: String
) {
    override fun toString(): String {
        return "StsTokenEntity(StatusCode='$statusCode', AccessKeyId='$accessKeyId', AccessKeySecret='***', Expiration='$expiration', SecurityToken='***')"
    }
}
