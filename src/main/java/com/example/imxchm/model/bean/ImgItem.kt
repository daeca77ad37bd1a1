/*
 * Holds an id and a url string with a readable toString.
 */
package com.example.imxchm.model.bean

class ImgItem(var id:String,var url:String){
    override fun toString(): String {
        return "ImgItem(id='$id', url='$url')"
    }
}
