/*
 * Declares three pairs for editing an existing entry: getSec returns a StsTokenEntity, a detail
 * lookup by id returns ComTDetailEntity, and an edit by id with name, picture and description
 * returns Empty.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ComTDetailEntity
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface EditComTContract {
    interface EditComTView : BaseMvpView {
        fun getSec(data: StsTokenEntity)
        fun getEditComTRes(data: Empty)
        fun getComTDetail(data: ComTDetailEntity)
    }

    abstract class EditComTPresenter : KotlinPresenter<EditComTContract.EditComTView>() {
        internal abstract fun reqSec()
        internal abstract fun reqEditComT(id: String, name: String, picture: String, description: String)
        internal abstract fun reqComTDetail(id: String)

    }
}
