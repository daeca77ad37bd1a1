/*
 * Top-level node of the area tree, holding an id, a name and its second-level children.
 */
package com.telvelin.mp.model.bean

class AddressAreaItemOne(
        var id: String = "",
        var name: String = "",
        var sub: List<AddressAreaItemTwo> = arrayListOf()
)
