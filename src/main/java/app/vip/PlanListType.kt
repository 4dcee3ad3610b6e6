/*
 * Gson type token that lets KeyValueStore deserialize a stored list of GoodsItem.
 */
package app.vip

import app.api.GoodsItem
import com.google.gson.reflect.TypeToken

class PlanListType : TypeToken<ArrayList<GoodsItem>>()
