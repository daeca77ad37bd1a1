/*
 * Contract with three separate request-and-callback pairs: reqOss yields an StsTokenEntity,
 * reqUploadHead sends a url and gets an EmptyEntity back, and reqGroupUpdate sets a group picture
 * and returns AddGroupEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface HeadSetContract {

    interface HeadSetView : BaseMvpView {
        fun getOss(data: StsTokenEntity)
        fun getUploadRes(data: EmptyEntity)
        fun getGroupUpdte(data: AddGroupEntity)
    }

    abstract class HeadSetPresenter: KotlinPresenter<HeadSetView>() {
        internal abstract fun reqOss()
        internal abstract fun reqUploadHead(url: String)
        internal abstract fun reqGroupUpdate(group_id: String, picture: String)
    }


}
