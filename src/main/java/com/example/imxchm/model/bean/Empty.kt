/*
 * Declares a class with no constructor parameters and no members.
 */
package com.example.imxchm.model.bean

class Empty {
}
