package app.ads3

import admodel.AdConfig2

/**
 * App part of the comparator group BookmarkComparator (kind 7), which stays out as a library merge (README):
 * the order of the priced ad sources (AdSourceLoader.loadAdSources), highest price first, as AdCache keeps its lists.
 */
class AdPriceOrder : Comparator<AdConfig2> {
    override fun compare(a: AdConfig2, b: AdConfig2): Int = b.price.compareTo(a.price)
}
