package app.adconfig

import app.ads3.AdGroup

/**
 * The ad config as AdConfigManager.toConfig builds it from the fetched or stored response: its
 * waterfall groups (null while none were given). [kind] is the number the builder passes (2).
 */
class ConfigHolder(@JvmField val kind: Int) {
    @JvmField
    var groups: List<AdGroup>? = null
}
