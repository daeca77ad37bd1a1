/*
 * Contract with two requests. reqOss pairs with getOss, which receives a StsTokenEntity, and
 * reqWtFk sends type, content, pic and tel, with its EmptyBoolEntity result going to getWtFkRes.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface WTFKContract {
    interface WTFKView : BaseMvpView {
        fun getOss(data: StsTokenEntity)
        fun getWtFkRes(data: EmptyBoolEntity)
    }

    abstract class WTFKPresenter : KotlinPresenter<WTFKView>() {
        internal abstract fun reqOss()
        internal abstract fun reqWtFk(type: Int, content: String, pic: String, tel: String)
    }
}
