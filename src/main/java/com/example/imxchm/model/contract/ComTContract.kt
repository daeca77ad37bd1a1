package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ComTEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ComTContract {
    interface ComTView : BaseMvpView {
        fun getComT(data: ComTEntity)
    }

     abstract class ComTPresenter : KotlinPresenter<ComTContract.ComTView>() {
         /**
          * Shares the name getComT with the view callback, unlike the req prefix used by the other
          * presenter requests.
          */
         internal abstract fun getComT()
    }
}
