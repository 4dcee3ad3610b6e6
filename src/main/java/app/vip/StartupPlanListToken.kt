/*
 * Gson type token that ShowPopupIfPlansCoroutine uses to check the cached ArrayList<GoodsItem>.
 */
package app.vip

import app.api.GoodsItem

class StartupPlanListToken : com.google.gson.reflect.TypeToken<ArrayList<GoodsItem>>()
