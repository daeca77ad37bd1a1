/*
 * Declares the about-screen contract: the view takes a possibly null AppEntity in getUpdateInfo,
 * and the presenter, typed to that view, has a no-argument reqUpdateInfo.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.AppEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface AboutMeContract {
    interface AboutMeView : BaseMvpView {
        fun getUpdateInfo(appEntity: AppEntity?)
    }

     abstract class AboutMePresenter : KotlinPresenter<AboutMeContract.AboutMeView>() {

        internal abstract fun reqUpdateInfo()

    }
}
