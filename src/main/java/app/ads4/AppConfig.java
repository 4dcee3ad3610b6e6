package app.ads4;

import admodel.PlacementConfig;

import app.ads3.AdConfigManager;

import java.util.HashMap;

/**
 * What the ad controllers read of the ad settings: the AdConfigManager the app's ad start-up made (null before;
 * AdController.initAndLoad then reports OM_FAILED), and the placements of the applied ad config
 * (AdConfigManager.applyConfig registers each group with its units' ad type).
 */
public final class AppConfig {
    public static AdConfigManager adConfigManager;

    public static final HashMap<String, PlacementConfig> placements = new HashMap<>();

    private AppConfig() {
    }

    /** The placement with this id, or null when the applied config has none. */
    public static PlacementConfig findPlacement(String placementId) {
        synchronized (placements) {
            return placements.get(placementId);
        }
    }

    public static void putPlacement(String placementId, int adType) {
        synchronized (placements) {
            placements.put(placementId, new PlacementConfig(placementId, adType));
        }
    }
}
