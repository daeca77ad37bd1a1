package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.AppEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface AboutMeContract {
    interface AboutMeView : BaseMvpView {
        fun getUpdateInfo(appEntity: AppEntity)
    }

    /**
     * The presenter is internal, so it can only be subclassed and used inside this module.
     */
    internal abstract class AboutMePresenter : KotlinPresenter<AboutMeContract.AboutMeView>() {

        internal abstract fun reqUpdateInfo()

    }
}
