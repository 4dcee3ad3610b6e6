/*
 * Gson type token that LoadPlansCoroutine uses to read the cached ArrayList<GoodsItem>.
 */
package app.vip

import app.api.GoodsItem

class PlanListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<GoodsItem>>()
