/*
 * Gson type token for a captured XHR record with open response content.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class ItemListResourceType : TypeToken<XHRResourceModel<*>>()
