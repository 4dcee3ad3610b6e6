/*
 * Gson type token for reading the cached plan list back as ArrayList<GoodsItem>.
 */
package app.vip

import app.api.GoodsItem

class CachedPlanListToken : com.google.gson.reflect.TypeToken<ArrayList<GoodsItem>>()
