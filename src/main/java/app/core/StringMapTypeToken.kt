/*
 * Subclassing TypeToken keeps Map<String, String> available at runtime, so Gson can deserialize
 * JSON objects into string maps.
 */
package app.core

class StringMapTypeToken : com.google.gson.reflect.TypeToken<Map<String, String>>()
