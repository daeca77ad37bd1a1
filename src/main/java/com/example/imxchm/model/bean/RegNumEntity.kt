/*
 * Wraps a single num value, kept as a String.
 */
package com.example.imxchm.model.bean

class RegNumEntity {
    var num : String

    constructor(num: String) {
        this.num = num
    }
}
