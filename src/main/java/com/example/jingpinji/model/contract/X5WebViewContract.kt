/*
 * Declares the view and presenter pair for a web view screen: the presenter requests user info or
 * an STS token, and each result arrives through the matching view callback.
 */
package com.example.jingpinji.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface X5WebViewContract {

    interface X5WebViewView : BaseMvpView {
        fun getUserInfo(data: SearchUserEntity, type: Int)
        fun getStsInfo(stsTokenEntity: StsTokenEntity)
    }

    abstract class X5WebViewPresenter : KotlinPresenter<X5WebViewView>() {
        /**
         * Callers may pass only account and open_uid, since type defaults to 0 and group_id to an
         * empty string.
         */
        internal abstract fun reqUserInfo(
            account: String,
            open_uid: String,
            type: Int = 0,
            group_id: String = ""
        )

        internal abstract fun reqStsToken()
    }
}
