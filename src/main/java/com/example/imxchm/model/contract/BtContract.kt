/*
 * Pairs a view that receives a BanEntity in getBanInfo with a presenter, typed to that view, whose
 * reqBtInfo takes no arguments.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.BanEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface BtContract {
    interface BtView : BaseMvpView {
        fun getBanInfo(data: BanEntity)
    }

     abstract class BtPresenter : KotlinPresenter<BtContract.BtView>() {
        internal abstract fun reqBtInfo()
    }
}
