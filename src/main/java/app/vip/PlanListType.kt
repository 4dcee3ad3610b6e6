package app.vip

import app.api.GoodsItem
import be.a_2

/**
 * It is passed to KeyValueStore.getTyped so the stored plan list is read as GoodsItem entries.
 */
class PlanListType : a_2<ArrayList<GoodsItem>>()
