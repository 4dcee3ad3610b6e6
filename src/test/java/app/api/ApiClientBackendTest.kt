/*
 * Each test starts a new BackendServer on the files in stubs/backend/data and points the app at it
 * through the backend.url system property. It then calls ApiClient and blocks on the first value
 * of each returned flow. Tests that need an account sign in first. Because each test gets a new
 * server, what one test stores cannot reach another.
 */
package app.api

import app.core.KeyValueStore
import backend.BackendServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** The app's ApiClient against the backend stand-in, started here on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class ApiClientBackendTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer(0, Paths.get("stubs/backend/data"))
        server.start()
        System.setProperty("backend.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so later tests do not pick up the address of a stopped server.
        System.clearProperty("backend.url")
    }

    private fun signIn(): Long {
        val login = ApiClient.service().fetchLoginType(LoginTypeRequest(0)).execute().body()!!
        assertEquals(0, login.code)
        // Stores the login answer under AUTH_RES; the next line's getUserId is expected to find
        // the account there.
        KeyValueStore.putValue(login.data, "AUTH_RES")
        return ApiClient.getUserId()
    }

    @Test
    fun feedbackIsKeptForTheAccount() = runBlocking {
        val uid = signIn()
        assertTrue(uid > 0)
        val answer = ApiClient.getService().submitFeedback(FeedbackRequest("pages load slowly", "me@mail.example", null)).first()
        assertEquals(0, answer.code)
        // single fails unless the server kept exactly one feedback entry; it must carry the
        // signed-in uid.
        val kept = server.feedback().single()
        assertEquals("pages load slowly", kept.get("content").asString)
        assertEquals(uid, kept.get("uid").asLong)
    }

    @Test
    fun newsAndWeatherComeFromTheDataFiles() = runBlocking {
        val request = CategoryPageRequest().apply { categoryId = 1802; pageNo = 1 }
        val page = ApiClient.service().fetchNews(request).first().data!!
        assertEquals(6, page.news!!.size)
        assertEquals(0, page.nextPage)
        assertTrue(page.news!!.all { it.group == 2 })
        val weather = ApiClient.get().getWeather(ForecastItem(51.4, -0.2, 0L, 0L)).first().data!!
        assertEquals("London", weather.location!!.city)
        assertEquals(2643743L, weather.cityId)
        assertNotNull(weather.weather!!.temp)
    }

    @Test
    fun vipIsOnlyWhatAPurchaseStored() = runBlocking {
        val uid = signIn()
        // The flag is 0 before any purchase and 1 once restorePlan stores it. The second status
        // call shows the server kept the flag, not just the restore answer.
        assertEquals(0, ApiClient.getService().fetchVipStatus(uid).first().data!!.vipInfo!!.vipFlag)
        val purchase = ActivityHolder().apply { productId = "vip_month"; token = "purchase-token-1" }
        assertEquals(1, ApiClient.getService().restorePlan(purchase).first().data!!.vipInfo!!.vipFlag)
        assertEquals(1, ApiClient.getService().fetchVipStatus(uid).first().data!!.vipInfo!!.vipFlag)
    }
}
