/*
 * Checks RequestHelper's fallback over backquote-separated domains against the Host's local
 * server. Each test empties RequestHelper's domain map by reflection, since the map lasts for the
 * process. The answers queue is polled with a timeout, because answers arrive on request threads.
 */
package com.GF.framework.request

import com.friendtimes.http.callback.StringCallback
import example.Host
import okhttp3.Call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RequestHelperTest {

    private val host = Host()
    private val answers = LinkedBlockingQueue<String>()
    private val callback = object : StringCallback() {
        override fun onResponse(result: String) {
            answers.add(result)
        }

        override fun onError(call: Call?, e: Exception) {
            answers.add("error $e")
        }
    }

    /** RequestHelper keeps its domains for the process: each test starts with none. */
    private val urlMap = RequestHelper::class.java.getDeclaredField("mUrlMap")
        .apply { isAccessible = true }.get(RequestHelper) as HashMap<*, *>

    /**
     * Binds port 0 to get a free port and closes the socket at once, so nothing listens there when
     * the request connects.
     */
    private fun deadDomain() = "127.0.0.1:" + ServerSocket(0).use { it.localPort }

    @Before
    fun clear() = urlMap.clear()

    @After
    fun stop() = host.close()

    @Test
    fun aFailedDomainIsMarkedAndTheNextOneAnswers() {
        val live = host.domain
        // A dead domain that the map tries before the live one.
        val dead = generateSequence { deadDomain() }.first { HashMap<String, Boolean>().apply { put(it, true); put(live, true) }.keys.first() == it }
        host.domain = "$dead`$live"

        RequestHelper.request("user/info", mapOf("roleId" to "r1"), callback)
        val answer = answers.poll(10, TimeUnit.SECONDS)
        assertEquals("""{"code":"0","suffix":"user/info","params":{"roleId":"r1"}}""", answer)
        assertEquals("http://$live/ycsdk/rest/xiaomi/v1/demo/user/info", RequestHelper.url)
        // Both domains stay in the map: the one that failed is marked false, and the one that
        // answered is marked true.
        assertEquals(mapOf(dead to false, live to true), urlMap)
    }

    @Test
    fun withEveryDomainDeadTheCallbackGetsNoCallAndTheNextRequestLoadsTheDomainsAgain() {
        val live = host.domain
        host.domain = deadDomain() + "`" + deadDomain()
        RequestHelper.request("user/info", null, callback)
        // Waits until every domain is marked false; the short poll then shows that the callback
        // got neither an answer nor an error.
        Host.await("a domain still usable") { urlMap.values.all { it == false } }
        assertEquals(null, answers.poll(500, TimeUnit.MILLISECONDS))

        host.domain = live
        RequestHelper.request("user/info", null, callback)
        assertEquals("""{"code":"0","suffix":"user/info","params":{}}""", answers.poll(10, TimeUnit.SECONDS))
    }
}
