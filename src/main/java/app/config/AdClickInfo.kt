package app.config

/** One ad click as the activity tracker reports it: network, slot, source, value, ad type and unit id. */
class AdClickInfo(
    @JvmField val platform: Int,
    @JvmField val position: String?,
    @JvmField val source: String?,
    @JvmField val value: Double,
    @JvmField val adType: String?,
    @JvmField val unitId: String?,
)
