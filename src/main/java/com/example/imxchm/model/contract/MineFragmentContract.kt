/*
 * Contract for the user's own page: reqMineInfo loads the user's data as a SearchUserEntity and
 * reqYqCode loads a YQCodeEntity, each with one matching view callback.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.YQCodeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MineFragmentContract {

    interface MineView : BaseMvpView {
        fun getMineInfo(mineEntity: SearchUserEntity)
        fun getYqCode(data: YQCodeEntity)
    }

    abstract class MinePresenter: KotlinPresenter<MineView>() {
        internal abstract fun reqMineInfo()
        internal abstract fun reqYqCode()
    }

}
