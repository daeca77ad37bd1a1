package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyIntEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

/**
 * Pairs a view that receives an EmptyIntEntity in getIsCreateComT with a presenter whose
 * reqIsCreateComT takes no arguments.
 */
interface ChatContract {
    interface ChatView : BaseMvpView {
        fun getIsCreateComT(data: EmptyIntEntity)
    }

    abstract class ChatPresenter : KotlinPresenter<ChatContract.ChatView>() {
        internal abstract fun reqIsCreateComT()
    }
}
