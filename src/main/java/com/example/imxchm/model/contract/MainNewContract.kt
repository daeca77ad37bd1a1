/*
 * Contract for a location-based home screen: reporting a location, loading location data returned
 * as EmptyUrl, paging two lists that both arrive as NearEntity with an isMore flag, and loading an
 * NXSQEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyUrl
import com.example.imxchm.model.bean.NXSQEntity
import com.example.imxchm.model.bean.NearEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainNewContract {

    interface MainNewView : BaseMvpView {
        fun getLocationInfo(
            province: String,
            city: String,
            town: String,
            lng: Double,
            lat: Double,
        )

        fun getLocation(data: EmptyUrl)

        fun getNearPeople(data: NearEntity, isMore: Boolean)

        fun getFqr(data: NearEntity, isMore: Boolean)

        fun getNxSq(data: NXSQEntity)

    }

    abstract class MainNewPresenter : KotlinPresenter<MainNewView>() {
        /**
         * lng and lat are Strings here while the view's getLocationInfo takes them as Double, so
         * callers convert between the two forms.
         */
        internal abstract fun reqLocationInfo(
            province: String,
            city: String,
            town: String,
            lng: String,
            lat: String,
        )

        internal abstract fun reqLocation()

        /**
         * Declared on the presenter as a request despite its name; it shares the name of the view
         * callback that takes a NearEntity and isMore back.
         */
        internal abstract fun getNearPeople(
            page: Int,
            count: Int,
            isMore: Boolean
        )

        internal abstract fun reqFqr(
            page: Int,
            count: Int,
            isMore: Boolean
        )

        internal abstract fun reqNxSq()

    }
}
