/*
 * Holds auth_token, refrush_token and token_end_ts, all as Strings, with no toString override.
 */
package com.example.imxchm.model.bean

class RefrushTokenEntity {
    var auth_token: String
    var refrush_token: String
    var token_end_ts: String

    constructor(auth_token: String, refrush_token: String, token_end_ts: String) {
        this.auth_token = auth_token
        this.refrush_token = refrush_token
        this.token_end_ts = token_end_ts
    }
}
