package com.example.imxchm.model.bean

class RyEntity {
   var uid :String //用户id
    var nickname :String
   var token :String //融云token

    constructor(uid: String, nickname: String, token: String) {
        this.uid = uid
        this.nickname = nickname
        this.token = token
    }

    /**
     * nickname is not included, and the token is masked. Only uid appears.
     */
    override fun toString(): String {
        return "RyEntity(uid='$uid', token='***')"
    }


}
