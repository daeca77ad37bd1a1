package com.example.imxchm.presenter

// Intentionally does nothing.
suspend fun reqGroupApplyListDone(){
}
