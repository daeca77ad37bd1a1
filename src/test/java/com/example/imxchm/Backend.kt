package com.example.imxchm

import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.net.URI

/** The backend stand-in on the port the build's BASE_URL names, fresh for each test. */
class Backend : ExternalResource() {
    override fun before() {
        BackendServer.start(URI(BuildConfig.BASE_URL).port)
    }

    override fun after() = BackendServer.stop()
}

/** Runs the main looper until [done] holds (requests answer on OkHttp's threads). */
fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        Thread.sleep(20)
    }
}
