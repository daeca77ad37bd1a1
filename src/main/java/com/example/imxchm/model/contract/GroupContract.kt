/*
 * Contract for a paged group list: reqGroupList takes page, pageSize and an isMore flag, and the
 * view's callback receives an isMore flag beside the GroupListEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.im.GroupListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GroupContract {

    interface GroupListView : BaseMvpView {
        fun getGroupList(data: GroupListEntity, isMore: Boolean)
    }

    abstract class GroupListViewPresenter: KotlinPresenter<GroupListView>() {
        internal abstract fun reqGroupList(page: Int, pageSize: Int, isMore: Boolean)
    }
}
