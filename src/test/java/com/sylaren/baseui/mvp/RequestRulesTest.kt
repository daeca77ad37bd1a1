/*
 * Runs one request at a time through KotlinPresenter.launchRequest with recording callbacks, then
 * checks which of success, error and finish ran for each server answer or thrown exception.
 * outcome idles the main looper so that posted callbacks have run before the result is read.
 */
package com.sylaren.baseui.mvp

import android.os.Looper
import com.sylaren.baseui.bean.Result
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/** launchRequest → requestTryCatch → callResponse → handleResponse, as every presenter uses them. */
@RunWith(RobolectricTestRunner::class)
class RequestRulesTest {
    /**
     * An anonymous subclass with no view attached is enough, since every callback is passed in
     * directly.
     */
    private val presenter = object : KotlinPresenter<BaseMvpView>() {}

    /** Runs one request and returns what reached the callbacks, e.g. "success:x finish". */
    private fun outcome(block: suspend () -> Result<String>?): String {
        val seen = mutableListOf<String>()
        presenter.launchRequest({ block() }, { seen += "success:$it" },
            { code, msg -> seen += "error:$code:$msg" }, { seen += "finish" })
        // Idling the main looper runs the callbacks posted to it. Without this, seen could still
        // be empty.
        shadowOf(Looper.getMainLooper()).idle()
        return seen.joinToString(" ")
    }

    @Test
    fun successStatusesAre200And3001Only() {
        assertEquals("success:a finish", outcome { Result(200, "ok", "a") })
        assertEquals("success:b finish", outcome { Result(3001, "ok", "b") })
        // Any other code goes to error with the server's code and message, whatever data it
        // carries, as 201 with data "c" shows.
        assertEquals("error:2021:登录失效 finish", outcome { Result(2021, "登录失效", null) })
        assertEquals("error:201:x finish", outcome { Result(201, "x", "c") })
        // A null result reaches error with both code and message null.
        assertEquals("error:null:null finish", outcome { null })
    }

    @Test
    fun localErrorsBecomeMessagesWithCodeMinusOne() {
        // Local failures map to code -1. An unknown host gives 网络异常, a timeout gives 请求超时, a
        // number format error gives a conversion message, and other IOExceptions give their own
        // message.
        assertEquals("error:-1:网络异常 finish", outcome { throw UnknownHostException("h") })
        assertEquals("error:-1:请求超时 finish", outcome { throw SocketTimeoutException() })
        assertEquals("error:-1:请求失败，类型转换异常 finish", outcome { throw NumberFormatException("n") })
        assertEquals("error:-1:boom finish", outcome { throw IOException("boom") })
    }

    @Test
    fun cancelled504AndClosedAreDroppedButFinishRuns() {
        // Cancellation, a 504 recognised from the message text, and a CLOSED connection call
        // neither success nor error, yet finish still runs.
        assertEquals("finish", outcome { throw CancellationException() })
        assertEquals("finish", outcome { throw IOException("HTTP 504 Gateway Timeout") })
        assertEquals("finish", outcome { throw IOException("Connection CLOSED by peer") })
    }
}
