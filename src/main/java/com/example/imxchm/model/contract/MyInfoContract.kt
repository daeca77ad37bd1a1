/*
 * One request-and-callback pair that loads the user's own data as a SearchUserEntity, the same
 * pair MineFragmentContract declares.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyInfoContract {

    interface MyInfoView : BaseMvpView {
        fun getMineInfo(data: SearchUserEntity)
    }

    abstract class MyInfoPresenter: KotlinPresenter<MyInfoView>() {
        internal abstract fun reqMineInfo()
    }

}
