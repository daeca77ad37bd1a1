/*
 * Holds a list of TypeItem, each an Int id with a String name. TypeItem has its own toString.
 */
package com.example.imxchm.model.bean

class ReportTypeEntity {
    var list : List<TypeItem>

    class TypeItem{
        var id : Int
        var name : String

        constructor(id: Int, name: String) {
            this.id = id
            this.name = name
        }

        override fun toString(): String {
            return "TypeItem(id=$id, name='$name')"
        }


    }

    constructor(list: List<TypeItem>) {
        this.list = list
    }


}
