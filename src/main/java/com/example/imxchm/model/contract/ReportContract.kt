/*
 * Pairs a report view with its presenter. The requests reqReportType, reqOss and reqReport line up
 * with the view callbacks that take ReportTypeEntity, StsTokenEntity and EmptyBoolEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.ReportTypeEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ReportContract {
    interface ReportView : BaseMvpView {
        fun getReportTypeRes(data: ReportTypeEntity)
        fun getOss(data: StsTokenEntity)
        fun getReportRes(data: EmptyBoolEntity)
    }

    abstract class ReportPresenter : KotlinPresenter<ReportView>() {
        internal abstract fun reqReportType(reportType: Int)
        internal abstract fun reqOss()
        /**
         * pic is a single String, so any picture reference travels as one value; reportType is the
         * same Int that reqReportType takes.
         */
        internal abstract fun reqReport(
            type: String,
            content: String,
            pic: String,
            uid: String,
            reportType: Int
        )
    }
}
