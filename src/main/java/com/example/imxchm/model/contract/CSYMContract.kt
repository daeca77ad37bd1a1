/*
 * Declares three request and callback pairs on one view: user lookup by account and open_uid
 * returning SearchUserEntity, a submission returning EmptyEntity, and a no-argument request
 * returning ZtEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.ZtEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface CSYMContract {
    interface CSYMView : BaseMvpView {

        fun getUserInfo(data: SearchUserEntity)

        fun getUserXy(data: EmptyEntity)
        fun getZtRes(data: ZtEntity)
    }

     abstract class CSYMPresenter : KotlinPresenter<CSYMContract.CSYMView>() {

        internal abstract fun reqUserInfo(account: String, open_uid: String)

        /**
         * The is_anonymous flag is an Int, not a Boolean, and is sent with the word and reason
         * strings.
         */
        internal abstract fun reqUserXy(word: String, reason: String, is_anonymous: Int)
        internal abstract fun reqZt()
    }
}
