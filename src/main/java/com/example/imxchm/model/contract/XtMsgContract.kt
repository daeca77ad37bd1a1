/*
 * Contract for a paged message list and a mark-all-read request. The list request's isMore flag
 * reappears in getXtMsgList, so an implementation can return it with the page.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyStatuIntEntity
import com.example.imxchm.model.bean.XtMsgEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XtMsgContract {
    interface XtMsgView : BaseMvpView {
        fun getXtMsgList(data: XtMsgEntity, isMore: Boolean)
        fun getReadAllMsg(data: EmptyStatuIntEntity)
    }

    abstract class XtMsgPresenter : KotlinPresenter<XtMsgView>() {
        internal abstract fun reqXtMsgList(page: Int, count: Int, isMore: Boolean)
        internal abstract fun reqReadAllMsgs()
    }
}
