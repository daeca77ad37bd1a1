/*
 * Read-only holder of a name, a Boolean status and a url.
 */
package com.example.imxchm.model.bean

class NXSQEntity {
    val name: String
    val status: Boolean
    val url: String

    constructor(name: String, status: Boolean, url: String) {
        this.name = name
        this.status = status
        this.url = url
    }


}
