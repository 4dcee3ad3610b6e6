package app.vip

import app.api.GoodsItem

/**
 * Passed to KeyValueStore.getObject in the startup refresh check.
 */
class RefreshPlanListToken : be.a_2<ArrayList<GoodsItem>>()
