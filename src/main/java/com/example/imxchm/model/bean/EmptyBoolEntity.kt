/*
 * Wraps a single mutable Boolean status in an otherwise empty class.
 */
package com.example.imxchm.model.bean

class EmptyBoolEntity (var status: Boolean){
}
