/*
 * Contract for completing a profile: loading the user's data, getting a token as StsTokenEntity,
 * saving profile fields, and loading an area list and then a street list for a given id. Both
 * address callbacks receive AddressListEntity, which is imported from a different package than the
 * other beans.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.telvelin.mp.model.bean.AddressListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface PerInfoCompContract {

    interface PerInfoCompView : BaseMvpView {
        fun getMineInfo(mineEntity: SearchUserEntity)
        fun getSec(data: StsTokenEntity)
        fun gettPerInfo(data: Empty)
        fun getAddressArea(addressListEntity: AddressListEntity)
        fun getAddressStreet(addressListEntity: AddressListEntity)
    }

    abstract class PerInfoCompPresenter: KotlinPresenter<PerInfoCompView>() {
        internal abstract fun reqMineInfo()
        internal abstract fun reqSec()
        /**
         * Every profile field is a String except is_sell, an Int; the view's gettPerInfo callback
         * takes an Empty.
         */
        internal abstract fun reqPerInfo(
            nickname: String,
            head_icon: String,
            sex: String,
            signature: String,
            address: String,
            area: String,
            birthday: String,
            is_sell: Int
        )

        internal abstract fun reqAddressArea()
        internal abstract fun reqAddressStreet(id: String)
    }

}
