/*
 * Smallest request-and-callback pair: reqGetAddr takes no arguments, and its result type,
 * AddrEntity, is what the view's single callback accepts.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.AddrEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GetAddrContract {

    interface GetAddrView : BaseMvpView {
        fun getGetAddrRes(data: AddrEntity)
    }

    abstract class GetAddrPresenter: KotlinPresenter<GetAddrView>() {
        internal abstract fun reqGetAddr()
    }

}
