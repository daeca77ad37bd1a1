package com.telvelin.mp.model.bean

/**
 * Third level (district).
 */
class AddressAreaItemThress(var id: String = "", var name: String = "")
