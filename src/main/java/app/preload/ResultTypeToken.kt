/*
 * Gson type token for an XhrResourceModel of any content type.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<XhrResourceModel<*>>()
