/*
 * Gson type token for a captured XHR record, its response content left untyped.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class ImmersiveResourceType : TypeToken<XHRResourceModel<*>>()
