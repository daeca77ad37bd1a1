/*
 * Second-level area node, holding an id, a name and its third-level children, empty by default.
 */
package com.telvelin.mp.model.bean

class AddressAreaItemTwo(
        var id: String = "",
        var name: String = "",
        var sub: List<AddressAreaItemThress> = arrayListOf()
)
