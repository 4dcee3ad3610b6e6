package app.ads4;

import android.content.Context;


import pool.ObjectPool;

import app.context.AppContext;

import adcallback.AdCallback;

import admodel.AdBidInfo;
import admodel.OmStatus;
import admodel.PlacementConfig;

import app.ads3.AdConfigManager;
import app.ads3.AdLoader2;
import app.ads3.AdMarker;
import app.ads3.AdSlotBase;
import app.ads3.BidAdBase;
import app.ads3.PlacementType;

import kotlin.Unit;

import java.util.HashMap;

/**
 * Base for ad-type controllers. store holds either a HashMap of placement markers or an AdLoader2,
 * depending on which constructor was used.
 */
public abstract class AdController {
    public final int adType;

    public final Object store;

    public AdController(int adType, AdLoader2 adLoader) {
        this.adType = adType;
        this.store = adLoader;
    }

    public AdController(int adType) {
        this.adType = adType;
        this.store = new HashMap();
    }

    /**
     * Works only with the HashMap constructor; with an AdLoader2 store the cast fails.
     */
    public final void prepare(String placementId, boolean autoReload, AdCallback autoReloadCallback) {
        var adItem = (HashMap) this.store;
        AdMarker markerItem = (AdMarker) adItem.get(placementId);
        if (markerItem == null) {
            // Placements of another ad type are cached as null
            PlacementConfig adConfig = AppConfig.findPlacement(placementId);
            if (adConfig != null) {
                if (adConfig.adType == this.adType) {
                    markerItem = this.createAd(placementId);
                }
            }
            // Null is stored too, for unknown ids as well, so a later call skips the config
            // lookup.
            adItem.put(placementId, markerItem);
        }

        if (markerItem != null) {
            AdSlotBase adSlotBase = (AdSlotBase) markerItem;
            adSlotBase.autoReload = autoReload;
            adSlotBase.loadCallback = autoReloadCallback;
            // A load is started on every call, also for a marker already cached.
            adSlotBase.load(false);
        }
    }

    public PlacementType createAd(String placementId) { return ((AdLoader2) store).adapterFactory.createAd(placementId); }

    /** The loader of a controller built with one (the AdLoader2 store); queued config requests are replayed on it. */
    public final AdLoader2 getLoader() {
        return (AdLoader2) store;
    }

    /** The placement markers by placement id (the HashMap store of a controller built without a loader). */
    public final Object getMarkers() {
        return store;
    }

    /** The same markers, typed, as the app's lifecycle walks them. */
    @SuppressWarnings("unchecked")
    public final HashMap<String, AdMarker> getSlots() {
        return (HashMap<String, AdMarker>) store;
    }

    /**
     * This and the methods below need the AdLoader2 constructor; a HashMap store fails the cast.
     */
    public final boolean isReady() {
        AdLoader2 adLoader = (AdLoader2) this.store;
        HashMap adItem = (HashMap) adLoader.adapterFactory.store;
        // No marker for the loader's placement counts as not ready.
        AdMarker markerItem = (AdMarker) adItem.get(adLoader.placementId);
        if (markerItem != null) {
            return ((AdSlotBase) markerItem).ready.get();
        }
        return false;
    }

    public final AdBidInfo getAdInfo() {
        AdLoader2 adLoader = (AdLoader2) this.store;
        // Null when no valid cached ad exists for the placement.
        BidAdBase bidId = adLoader.store.pollValid(adLoader.placementId);
        return bidId != null ? bidId.adInfo : null;
    }

    public final void initAndLoad(boolean autoReload, ObjectPool coroutine) {
        // Without a config manager the callback gets OM_FAILED and no request is made.
        if (AppConfig.adConfigManager == null) {
            coroutine.onStatus(OmStatus.OM_FAILED);
            return;
        }
        Context context = AppContext.getContext();
        AdConfigManager adConfigManager = AppConfig.adConfigManager;
        Unit requested;
        if (adConfigManager != null) {
            adConfigManager.requestConfig(context, new AdShowRequest(this, autoReload, coroutine));
            requested = Unit.INSTANCE;
        } else {
            requested = null;
        }
        if (requested == null) {
            ((AdLoader2) this.store).requestAd(autoReload, coroutine);
        }
    }

    public final void fetchAd(String bidAd) {
        ((AdLoader2) this.store).request(bidAd);
    }

    /** Asks for an ad for the placement that is about to be shown (see fetchAd). */
    public final void prepare(String placementId) {
        fetchAd(placementId);
    }

    /** The bid info of the loaded ad, null when none is loaded (see getAdInfo). */
    public final AdBidInfo loadedAdInfo() {
        return getAdInfo();
    }

    /** Starts loading under the ad settings (see initAndLoad). */
    public final void load(boolean autoReload, ObjectPool coroutine) {
        initAndLoad(autoReload, coroutine);
    }

    public final void cancelLoad() {
        AdLoader2 adLoader = (AdLoader2) this.store;
        HashMap adItem = (HashMap) adLoader.adapterFactory.store;
        AdMarker adMarker = (AdMarker) adItem.get(adLoader.placementId);
        if (adMarker != null) {
            AdSlotBase adSlotBase = (AdSlotBase) adMarker;
            // autoReload stays off until prepare sets it again.
            adSlotBase.autoReload = false;
            adSlotBase.stopLoad();
        }
    }
}
