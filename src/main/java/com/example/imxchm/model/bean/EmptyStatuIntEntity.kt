package com.example.imxchm.model.bean

/**
 * Holds a single integer status that defaults to 0, nothing else.
 */
class EmptyStatuIntEntity(var status: Int = 0)
