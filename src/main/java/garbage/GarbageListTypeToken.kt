/*
 * Keeps the nested ArrayMap generic type available at runtime, so Gson can parse it.
 */
package garbage

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken

class GarbageListTypeToken : TypeToken<ArrayMap<String, ArrayMap<String, String>>>()
