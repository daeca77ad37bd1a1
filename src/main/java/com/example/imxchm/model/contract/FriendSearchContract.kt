/*
 * Minimal contract whose only request, reqMyFriends, is matched by a view callback taking
 * FriendEntity, the same pair FriendFragmentContract declares.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.FriendEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendSearchContract {

    interface FriendSearchView : BaseMvpView {
        fun getMyFriends(data: FriendEntity)
    }

    abstract class FriendSearchPresenter: KotlinPresenter<FriendSearchView>() {
        internal abstract fun reqMyFriends()
    }

}
