package app.video

import com.google.gson.reflect.TypeToken

/**
 * Concrete subclass of TypeToken fixing its type argument to Map<String, Any>.
 */
class SniffMapTypeToken : TypeToken<Map<String, Any>>()
