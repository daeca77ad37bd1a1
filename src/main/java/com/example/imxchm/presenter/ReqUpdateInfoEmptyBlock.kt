/*
 * Suspending no-op returning Unit, for when a block must do nothing.
 */
package com.example.imxchm.presenter

internal suspend fun reqUpdateInfoEmptyBlock(): Unit = Unit
