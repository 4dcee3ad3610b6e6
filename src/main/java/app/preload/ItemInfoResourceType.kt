/*
 * Gson type token for a captured XHR record, response content left untyped.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class ItemInfoResourceType : TypeToken<XHRResourceModel<*>>()
