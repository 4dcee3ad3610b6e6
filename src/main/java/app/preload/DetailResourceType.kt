/*
 * Gson type token for a captured XHR record with untyped response content.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class DetailResourceType : TypeToken<XHRResourceModel<*>>()
