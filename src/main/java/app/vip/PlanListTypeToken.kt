package app.vip

import app.api.GoodsItem

/**
 * Passed to KeyValueStore.getObject to read the stored plan list as GoodsItem.
 */
class PlanListTypeToken : be.a_2<ArrayList<GoodsItem>>()
