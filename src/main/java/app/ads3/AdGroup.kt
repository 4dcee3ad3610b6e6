package app.ads3

import admodel.AdConfig2

/**
 * One waterfall group of the ad config (AdConfigManager.toConfig): its id, priority (1 or more),
 * weight and the ad units it holds. AdConfigManager.adUnits keys the groups by id.
 */
class AdGroup(
    @JvmField val id: String,
    @JvmField val priority: Int,
    @JvmField val weight: Int,
    @JvmField val items: List<AdConfig2>?
)
