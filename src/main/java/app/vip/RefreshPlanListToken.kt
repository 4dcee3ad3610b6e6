/*
 * Gson type token that RefreshPlansOnStartCoroutine uses to read the cached ArrayList<GoodsItem>.
 */
package app.vip

import app.api.GoodsItem

class RefreshPlanListToken : com.google.gson.reflect.TypeToken<ArrayList<GoodsItem>>()
