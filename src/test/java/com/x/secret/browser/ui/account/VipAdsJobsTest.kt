package com.x.secret.browser.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ads2.AdManager
import app.ads3.AdStorage
import app.ads4.AppConfig
import app.core.KeyValueStore
import app.vip.BillingManager
import app.ui.binding.ActivityVipBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.gson.JsonParser
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.mediation.InsertAdActivity
import com.x.secret.browser.ui.home.MeActivity
import com.x.secret.browser.ui.login.LoginActivity
import com.x.secret.browser.ui.vip.VipActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * VIP and the ad layer as the app runs them: the VIP screen from the Me tab with
 * the billing stand-in (unpaid; only these tests mark it paid), and the ad config and ad screens
 * with the ad stand-ins filling nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VipAdsJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The store is unpaid again, and the process's billing manager (which caches the catalogue) is made anew. */
    @Before
    @After
    fun unpaidStore() {
        BillingClient.TestStore.reset()
        BillingManager.instance = null
        System.clearProperty("stub.google.account")
    }

    /**
     * VIP unpaid: the plan cards show the stand-in's goods with their prices and discounts; the
     * purchase ends cancelled, nothing reaches the backend and VIP stays locked.
     */
    @Test
    fun vipPlansShowButAnUnpaidPurchaseUnlocksNothing() {
        val vip = openVip()
        assertEquals("Monthly $4.99", bindingOf(vip).tvPrice0.text.toString())
        assertEquals("Quarterly $11.99", bindingOf(vip).tvPrice1.text.toString())
        assertEquals("20% OFF", bindingOf(vip).tvDiscount1.text.toString())
        bindingOf(vip).clItem1.performClick()
        bindingOf(vip).tvPay.performClick()
        settle()
        assertEquals(0, KeyValueStore.getInt("USER_LEVEL", 0))
        assertTrue(AdManager.isAdEnabled())
        assertTrue(backend.server!!.accounts().all { it.purchases.isEmpty() })
        assertTrue("the plans still show", bindingOf(vip).tvRestore.isShown)
    }

    /**
     * VIP with the billing stand-in set to paid (from this test alone): the purchase goes to the
     * backend, which makes the signed-in account VIP; the VIP screen shows it and ads are off.
     */
    @Test
    fun testPaidPurchaseMakesTheAccountVip() {
        BillingClient.TestStore.paid = true
        for (id in listOf("vip_month", "vip_quarter", "vip_year")) {
            val phase = ProductDetails.PricingPhase("$4.99", 4_990_000L, "USD", 1)
            val offer = ProductDetails.SubscriptionOfferDetails("offer-$id", ProductDetails.PricingPhases(listOf(phase)))
            BillingClient.TestStore.products[id] = ProductDetails(id, "subs", id, listOf(offer), null)
        }
        System.setProperty("stub.google.account", "vip@mail.example|Vi")
        signIn()
        val vip = openVip()
        bindingOf(vip).clItem0.performClick()
        bindingOf(vip).tvPay.performClick()
        assertTrue("the account becomes VIP", runUntil(40) { KeyValueStore.getInt("USER_LEVEL", 0) > 0 })
        val account = backend.server!!.accounts().single { it.name == "Vi" }
        assertEquals(1, account.purchases.size)
        assertTrue(account.vipExpireTime > System.currentTimeMillis())
        assertFalse(AdManager.isAdEnabled())
        runUntil(10) { bindingOf(vip).tvBomSucceed.isShown }
        assertTrue("the VIP screen shows the subscription", bindingOf(vip).tvBomSucceed.isShown)
    }

    /** The app's start asks the backend for the ad config and keeps the answer. */
    @Test
    fun appStartFetchesTheAdConfig() {
        assertTrue("the ad config arrives", runUntil(20) { AdStorage.getString("data0").isNotEmpty() })
        val kept = JsonParser.parseString(AdStorage.getString("data0")).asJsonObject
        val served = JsonParser.parseString(File("stubs/backend/data/adconfig.json").readText()).asJsonObject
        assertEquals(served.get("bh2u"), kept.get("bh2u"))
        assertNotNull(AppConfig.adConfigManager)
    }

    /** An interstitial screen with no ad filled closes itself and the app goes on. */
    @Test
    fun interstitialWithoutAnAdGoesOn() {
        val intent = Intent(app, InsertAdActivity::class.java).putExtra("INSERT_POSITION_ID", "Libri_Unlock_Reward")
        val controller = Robolectric.buildActivity(InsertAdActivity::class.java, intent).setup()
        settle()
        assertTrue(controller.get().isFinishing)
        // Android then stops and destroys the finished screen.
        controller.pause().stop().destroy()
        assertFalse(AdManager.insertShowing)
    }

    // ---- helpers ----

    private fun openVip(): VipActivity {
        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.cl_pay).performClick()
        val vip = start(shadowOf(me).nextStartedActivity) as VipActivity
        runUntil(20) { bindingOf(vip).tvPrice0.text.isNotBlank() }
        return vip
    }

    private fun bindingOf(vip: VipActivity) = vip.binding as ActivityVipBinding

    private fun signIn() {
        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.ll_account).performClick()
        val login = start(shadowOf(me).nextStartedActivity) as LoginActivity
        login.findViewById<View>(R.id.rl_login_google).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, request.intent)
        runUntil(20) { login.isFinishing }
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    private fun runUntil(rounds: Int, done: () -> Boolean): Boolean {
        repeat(rounds) {
            if (done()) return true
            settle()
        }
        return done()
    }

    /** Lets the screen's loads and coroutines (some on other threads) finish. */
    private fun settle() {
        repeat(10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
