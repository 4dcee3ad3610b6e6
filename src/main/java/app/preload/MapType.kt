/*
 * Gson type token that reads a JSON object as a raw map.
 */
package app.preload

import com.google.gson.reflect.TypeToken

class MapType : TypeToken<Map<*, *>>()
