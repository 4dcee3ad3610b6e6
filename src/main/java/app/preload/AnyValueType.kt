/*
 * Gson type token that reads JSON of unknown shape as nullable Any.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class AnyValueType : TypeToken<Any?>()
