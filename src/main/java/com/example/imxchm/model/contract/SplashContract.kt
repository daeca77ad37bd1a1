/*
 * Splash contract with no members: its view and presenter only inherit from BaseMvpView and
 * KotlinPresenter.
 */
package com.example.imxchm.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SplashContract {
    interface SplashView : BaseMvpView

    abstract class SplashPresenter : KotlinPresenter<SplashView>()
}
