/*
 * Declares a class with an empty primary constructor and no members.
 */
package com.example.imxchm.model.bean

class EmptyEntity (){
}
