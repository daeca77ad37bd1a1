/*
 * Contract for a group notice screen with two requests: a group notice update and a user lookup.
 * Each has its own view callback, typed AddGroupEntity or SearchUserEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SetGroupNoticeContract {
    interface SetGroupNoticeView : BaseMvpView {
        fun getUserInfo(data: SearchUserEntity)
        fun getGroupUpdte(data: AddGroupEntity)
    }

    abstract class SetGroupNoticePresenter : KotlinPresenter<SetGroupNoticeView>() {
        internal abstract fun reqGroupUpdate(group_id: String, notice: String)
        internal abstract fun reqUserInfo(user_id: String)
    }
}
