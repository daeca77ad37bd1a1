/*
 * Suspend function with an empty body, so calling it has no effect.
 */
package com.example.imxchm.presenter

suspend fun reqGroupInfoDone() {

}
