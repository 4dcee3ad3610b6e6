/*
 * Gson type token for a captured XHR record with open content.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class MapResourceType : TypeToken<XHRResourceModel<*>>()
