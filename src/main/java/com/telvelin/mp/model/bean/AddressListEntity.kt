/*
 * Wraps the required list of top-level nodes that forms the whole area tree.
 */
package com.telvelin.mp.model.bean

class AddressListEntity (var list : List<AddressAreaItemOne>)
