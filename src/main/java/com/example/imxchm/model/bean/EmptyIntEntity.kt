package com.example.imxchm.model.bean

/**
 * Holds two integer flags, status and is_creat_next, both defaulting to 0.
 */
class EmptyIntEntity(var status: Int = 0, var is_creat_next: Int = 0)
