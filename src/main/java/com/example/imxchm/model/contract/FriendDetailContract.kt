/*
 * Pairs a view that receives a SearchUserEntity with a presenter whose reqUserInfo takes account
 * and open_uid, the same signature CSYMContract uses.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendDetailContract {
    interface FriendDetailView : BaseMvpView {
        fun getUserInfo(data: SearchUserEntity)
    }

    abstract class FriendDetailPresenter : KotlinPresenter<FriendDetailContract.FriendDetailView>() {

        internal abstract fun reqUserInfo(account: String, open_uid: String)
    }
}
