/*
 * Pairs a view that receives an EmptyIntEntity in getSetPwdRes with a presenter whose reqSetPwd
 * takes the old and new password strings.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyIntEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface EditPwdContract {
    interface EditPwdView : BaseMvpView {
        fun getSetPwdRes(data: EmptyIntEntity)
    }

    abstract class EditPwdPresenter : KotlinPresenter<EditPwdContract.EditPwdView>() {

        internal abstract fun reqSetPwd(old_password: String, new_password: String)
    }
}
