/*
 * Empty contract: the view adds nothing to BaseMvpView and the presenter declares no requests.
 */
package com.example.imxchm.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface LSXTContract {

    interface LSXTView : BaseMvpView {
    }

    abstract class LSXTPresenter: KotlinPresenter<LSXTView>()

}
