/*
 * Contract with no members: WxYqView and WxYqPresenter only inherit from BaseMvpView and
 * KotlinPresenter.
 */
package com.example.imxchm.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface WxYqContract {
    interface WxYqView : BaseMvpView

    abstract class WxYqPresenter : KotlinPresenter<WxYqView>()
}
