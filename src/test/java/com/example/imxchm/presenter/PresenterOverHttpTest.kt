/*
 * Calls AboutMePstImpl.reqUpdateInfo with a view that records each callback. It checks that the
 * callbacks came as show, data, hide, and that the version handed to the view equals the
 * update.version system property.
 */
package com.example.imxchm.presenter

import com.example.imxchm.Backend
import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.contract.AboutMeContract
import com.example.imxchm.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A presenter's request goes through ApiHelper and LoggingInterceptor (ping on loopback) to 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class PresenterOverHttpTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun answerReachesTheView() {
        val calls = mutableListOf<String>()
        var app: AppEntity? = null
        val presenter = AboutMePstImpl()
        presenter.attchView(object : AboutMeContract.AboutMeView {
            override fun getUpdateInfo(appEntity: AppEntity?) { app = appEntity; calls += "data" }
            override fun showToast(msg: String) { calls += "toast:$msg" }
            override fun operate(status: Int) { calls += "operate:$status" }
            override fun showWaitDialog() { calls += "show" }
            override fun hideWaitDialog() { calls += "hide" }
        })
        presenter.reqUpdateInfo()
        // hide is expected last, so once it arrives the request is done. Any toast or operate call
        // would then be in the list and fail the check.
        waitUntil { "hide" in calls }
        assertEquals(listOf("show", "data", "hide"), calls)
        assertEquals(System.getProperty("update.version"), app!!.version)
    }
}
