/*
 * Contract for renaming a group. reqGroupUpdate takes the group id and the new name, and
 * getGroupUpdte receives an AddGroupEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SetGroupNickNameContract {
    interface SetGroupNickNameView : BaseMvpView {
        fun getGroupUpdte(data: AddGroupEntity)
    }

    abstract class SetGroupNickNamePresenter : KotlinPresenter<SetGroupNickNameView>() {
        internal abstract fun reqGroupUpdate(group_id: String, name: String)
    }
}
