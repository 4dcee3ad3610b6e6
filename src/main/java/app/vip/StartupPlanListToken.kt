package app.vip

import app.api.GoodsItem

/**
 * Passed to KeyValueStore.getObject before deciding whether to show the popup.
 */
class StartupPlanListToken : be.a_2<ArrayList<GoodsItem>>()
