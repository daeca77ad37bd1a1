/*
 * Contract for editing a profile with the same fields, token and address requests as
 * PerInfoCompContract, plus a RyEntity token request and a location report whose callback receives
 * EmptyUrl. Unlike PerInfoCompContract it declares no request for the user's own data.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyUrl
import com.example.imxchm.model.bean.RyEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.telvelin.mp.model.bean.AddressListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface PerInfoContract {

    interface PerInfoView : BaseMvpView {
        fun getRytokenInfo(data: RyEntity)
        fun getSec(data: StsTokenEntity)
        fun gettPerInfo(data: Empty)
        fun getAddressArea(addressListEntity: AddressListEntity)
        fun getAddressStreet(addressListEntity: AddressListEntity)
        fun getLocation(data: EmptyUrl)
    }

    abstract class PerInfoPresenter: KotlinPresenter<PerInfoView>() {
        internal abstract fun reqRyToken()
        internal abstract fun reqSec()
        /**
         * Takes the same eight arguments as PerInfoCompContract.reqPerInfo, with is_sell the only
         * Int.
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
        /**
         * Mirrors MainNewContract.reqLocationInfo, taking lng and lat as Strings.
         */
        internal abstract fun reqLocationInfo(
            province: String,
            city: String,
            town: String,
            lng: String,
            lat: String
        )
    }

}
