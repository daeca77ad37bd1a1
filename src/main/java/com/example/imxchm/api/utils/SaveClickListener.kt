/*
 * Installs a SafeClickListener with its default 2000 ms interval on any view.
 */
package com.example.imxchm.api.utils

import android.view.View

fun View.setSafeOnClickListener(onSafeClick:(View)->Unit){
    val safeClickListener=SafeClickListener{
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
