/*
 * Wraps a single boolean status so a bare true or false result has a named field.
 */
package com.example.imxchm.model.bean.im

class BoolenEntity(
        var status: Boolean
)
