/*
 * Empty contract pairing a view with no callbacks and a presenter that declares no requests.
 */
package com.example.imxchm.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainFragmentContract {

    interface MainFragmentView : BaseMvpView {
    }

    abstract class MainFragmentPresenter: KotlinPresenter<MainFragmentView>()

}
