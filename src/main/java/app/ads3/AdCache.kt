/*
 * Holds priced ads per group id and, per key, a bounded queue of waiting renderers that get
 * rendered once ads arrive. notifyWaiters files an incoming ad under every group listed for its
 * group key, keeping each list in descending price order through insertSorted, then renders one
 * waiter for each listed group that holds ads. countValid, pollValid and removeExpired drop stale
 * entries while reading, so the lists shrink as a side effect of queries. Every public method is
 * @Synchronized on the instance, and list scans and inserts also lock adsByGroup.
 */
package app.ads3

import app.ads2.AdRenderer
import app.ads3.AdProvider as AppUtils
import java.lang.ref.SoftReference
import java.util.concurrent.LinkedBlockingDeque

@Suppress("HardCodedStringLiteral")
class AdCache {

    /**
     * Renderers per key, newest first, held softly so that a collected renderer is simply skipped;
     * each deque holds at most 30.
     */
    val loadedAds = HashMap<String, LinkedBlockingDeque<SoftReference<AdRenderer>>>()
    val configs = HashMap<String, ConfigKeys>()
    /**
     * Maps an ad's group key to the group ids notifyWaiters fans the ad out to; checkCanLoad reads
     * the same lists as config keys.
     */
    var groupKeys: MutableMap<String, MutableList<String>> = HashMap()
    @JvmField
    val adsByGroup = HashMap<String, MutableList<BidAdBase>>()

    /** The group ids of each unit id, as AdConfigManager.applyConfig sets them (same map as groupKeys). */
    var unitGroups: MutableMap<String, MutableList<String>>
        get() = groupKeys
        set(value) {
            groupKeys = value
        }

    @Synchronized
    fun addCallback(key: String, callback: AdRenderer?) {
        var queue = loadedAds[key]
        if (queue == null) {
            queue = LinkedBlockingDeque(30)
            loadedAds[key] = queue
        }
        // offerFirst fails on a full deque, so the oldest waiter at the tail is dropped first to
        // make room for the new one.
        if (queue.remainingCapacity() <= 0) {
            queue.pollLast()
        }
        queue.offerFirst(SoftReference(callback))
    }

    @Synchronized
    fun notifyWaiters(adGroup: String, ad: BidAdBase) {
        try {
            var groupKey = ad.info?.groupKey ?: ""
            val keys = groupKeys.getOrPut(groupKey) { ArrayList() }
            // adGroup is added only once, so repeated notifications for the same group do not
            // duplicate it.
            if (keys.isEmpty() || !keys.contains(adGroup)) {
                keys.add(adGroup)
            }
            for (groupKey in keys) {
                val ads = adsByGroup.getOrPut(groupKey) { ArrayList() }
                synchronized(adsByGroup) {
                    insertSorted(ads, ad)
                }
            }
            // Only groups with at least one ad take a waiter, and only the newest one; a renderer
            // that was already collected is removed without rendering.
            for (otherGroup in keys) {
                val ads1 = adsByGroup[otherGroup]
                if (ads1 == null || ads1.size <= 0) continue
                val queue = loadedAds[otherGroup]
                queue?.pollFirst()?.get()?.render()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Synchronized
    fun checkCanLoad(ad: BidAdBase) {
        val info = ad.info
        val configKey = info?.configKey ?: ""
        val config = configs[configKey]
        val group = info?.let { it.groupKey.let { gk -> groupKeys[gk] } }
        if (config == null || !config.isValid) {
            group?.let {
                for (key in it) {
                    if (key != configKey) {
                        val otherConfig = configs[key]
                        if (otherConfig != null && otherConfig.isValid) {
                            return
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    fun removeExpired() {
        synchronized(adsByGroup) {
            for (entry in adsByGroup.entries) {
                val iterator = entry.value.iterator()
                while (iterator.hasNext()) {
                    val bid = iterator.next()
                    // Ads without info are removed too, because let yields null and null is not
                    // true.
                    if (bid.isExpired() ||
                        bid.info?.let { AppUtils.forIndex(it.providerIndex) }?.isSucceeded != true) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    @Synchronized
    fun countValid(key: String): Int {
        var count = 0
        // Counts by expiry only, not provider state, and removes expired ads as it goes; an
        // unknown key gives 0.
        val ads = adsByGroup[key] ?: return 0
        synchronized(adsByGroup) {
            val iterator = ads.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isExpired()) {
                    iterator.remove()
                } else {
                    count++
                }
            }
        }
        return count
    }

    @Synchronized
    fun pollValid(key: String): BidAdBase? {
        val ads = adsByGroup[key] ?: return null
        synchronized(adsByGroup) {
            val iterator = ads.iterator()
            while (iterator.hasNext()) {
                val bid = iterator.next()
                if (bid.isExpired()) {
                    iterator.remove()
                    continue
                }
                val info = bid.info
                if (info == null) {
                    iterator.remove()
                    continue
                }
                val provider = AppUtils.forIndex(info.providerIndex)
                // The ad is returned but left in the list; ads whose provider has not succeeded
                // are skipped but kept.
                if (provider != null && provider.isSucceeded) {
                    return bid
                }
            }
        }
        return null
    }

    @Synchronized
    fun getOrCreateList(key: String): MutableList<BidAdBase> {
        // Returns the stored list itself, so changes made through it are seen by the other
        // methods.
        return adsByGroup.getOrPut(key) { ArrayList() }
    }

    companion object {
        // Inserts the ad before the first one with a lower price, otherwise appends it.
        fun insertSorted(list: MutableList<BidAdBase>, ad: BidAdBase) {
            val isFirst = list.isEmpty()
            val price = ad.info?.price
            if (isFirst) {
                list.add(ad)
                return
            }
            for ((index, item) in list.withIndex()) {
                val otherPrice = item.info?.price
                if (price != null && otherPrice != null && price > otherPrice) {
                    // Breaking right after the insert keeps the loop from iterating the changed
                    // list. Example: prices 5,3 with 4 gives 5,4,3; with 2 the loop reaches the
                    // last index and appends; an equal price lands after its equals, and a null
                    // price always appends.
                    list.add(index, ad)
                    break
                }
                if (index == list.size - 1) {
                    list.add(ad)
                    break
                }
            }
        }
    }
}
