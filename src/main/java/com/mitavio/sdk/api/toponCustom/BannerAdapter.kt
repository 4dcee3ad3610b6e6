/*
 * Plugs a custom network into AnyThink banner bidding. startBiddingRequest takes unit_id from the
 * server extras and finds the matching AdMarker in BidFactory.registry.markers. It fails the bid
 * at once if there is no marker or its slot is not loaded. Otherwise it gives the slot a
 * ToponNotify whose callbacks set isReady and bannerView and report the bid result. The getters
 * return that state, while loading and destory do nothing.
 */
package com.mitavio.sdk.api.toponCustom

import android.content.Context
import android.view.View

import com.anythink.banner.unitgroup.api.CustomBannerAdapter
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult

import java.util.UUID

import app.ads3.AdMarker
import app.ads3.AdSlotBase
import app.ads3.BidFactory

open class BannerAdapter : CustomBannerAdapter() {
    /**
     * Returned as-is from getNetworkInfoMap, so the mediation layer receives this same mutable map
     * with its single entry.
     */
    private val customMap: HashMap<String, String> = hashMapOf("custom" to "admob")
    private var placementId = ""
    private var isReady = false
    private var bannerView: View? = null

    override fun loadCustomNetworkAd(p0: Context?, p1: MutableMap<String, Any>?, p2: MutableMap<String, Any>?) {

    }

    override fun getBannerView(): View? {
        return bannerView
    }

    override fun getNetworkInfoMap(): MutableMap<String, Any>? {
        return customMap as MutableMap<String, Any>?
    }

    override fun isAdReady(): Boolean {
        return isReady
    }

    override fun destory() {

    }

    override fun getNetworkPlacementId(): String {
        return placementId
    }

    override fun getNetworkName(): String {
        return "custom"
    }

    override fun getNetworkSDKVersion(): String {
        return ""
    }

    override fun startBiddingRequest(context: Context?, serverExtra: Map<String, Any>, localExtra: Map<String, Any>?, biddingListener: ATBiddingListener?): Boolean {
        // A missing key yields "", while a non-String value throws ClassCastException.
        placementId = serverExtra["unit_id"] as String? ?: ""
        val adMarker = (BidFactory.registry.markers as HashMap<*, *>)[placementId] as AdMarker?

        // A known slot that is not loaded fails the bid right away.
        if (adMarker != null && !(adMarker as AdSlotBase).loaded.get()) {
            isReady = false
            biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
            // Every path returns true; the bid outcome reaches the mediation layer only through
            // biddingListener.
            return true
        }

        if (adMarker != null) {
            val notify = object : ToponNotify() {
                override fun onC2SSuccess(price: Double) {
                    val currency = ATAdConst.CURRENCY.USD
                    val token = UUID.randomUUID().toString()
                    isReady = true
                    // The banner is a new empty View, replaced on each win and cleared on failure
                    // or when the slot reports unready.
                    bannerView = View(context)
                    biddingListener?.onC2SBiddingResultWithCache(
                        ATBiddingResult.success(price, token, null, currency), null)
                }

                override fun onC2SFailed() {
                    isReady = false
                    bannerView = null
                    biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
                }

                override fun onToponCustomUnReady() {
                    isReady = false
                    bannerView = null
                }

            }
            (adMarker as AdSlotBase).setListener(notify)
        } else {
            isReady = false
            biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
        }
        return true
    }
}
