/*
 * Keeps the Map<String, String> type at runtime so Gson can read header maps in fetchCachedText.
 */
package app.core

class StringMapTypeToken2 : com.google.gson.reflect.TypeToken<Map<String, String>>()
