/*
 * Plain holder of a city's name and pinyin, both empty by default.
 */
package com.example.imxchm.model.bean

class CityEntity {
    var name: String = ""
    var pinyin: String = ""
}
