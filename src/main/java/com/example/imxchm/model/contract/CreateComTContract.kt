/*
 * Declares five request and callback pairs for creating one entry: getSec returns a
 * StsTokenEntity, a create call returns Empty, an address lookup returns ComtAddrEntity, and two
 * address list lookups return AddressListEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ComtAddrEntity
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.StsTokenEntity
import com.telvelin.mp.model.bean.AddressListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface CreateComTContract {
    interface CreateComTView : BaseMvpView {
        fun getSec(data: StsTokenEntity)
        fun getCreateComTRes(data: Empty)
        fun getComTAddress(data: ComtAddrEntity)
        fun getAddressArea(addressListEntity: AddressListEntity)
        fun getAddressStreet(addressListEntity: AddressListEntity)

    }

    abstract class CreateComTPresenter : KotlinPresenter<CreateComTContract.CreateComTView>() {
        internal abstract fun reqSec()
        /**
         * Takes the full creation form as seven strings: name, picture, address_name, province,
         * city, area and description.
         */
        internal abstract fun reqCreateComT(
            name: String,
            picture: String,
            address_name: String,
            province: String,
            city: String,
            area: String,
            description: String
        )

        internal abstract fun reqComTAddress()
        internal abstract fun reqAddressArea()
        /**
         * Takes an id, while reqAddressArea takes none; both results arrive as AddressListEntity
         * on separate view callbacks.
         */
        internal abstract fun reqAddressStreet(id: String)
    }
}
