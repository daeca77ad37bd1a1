/*
 * Contract with two requests. reqZyList pairs with getZyList, which receives a ZyEntity, and
 * reqSetZy sends a job String whose EmptyEntity result goes to getSetZyRes.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.ZyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SetZyContract {
    interface SetZyView : BaseMvpView {
        fun getSetZyRes(data: EmptyEntity)
        fun getZyList(data: ZyEntity)
    }

    abstract class SetZyPresenter : KotlinPresenter<SetZyView>() {
        internal abstract fun reqSetZy(job: String)
        internal abstract fun reqZyList()
    }
}
