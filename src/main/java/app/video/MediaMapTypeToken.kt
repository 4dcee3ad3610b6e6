package app.video

import com.google.gson.reflect.TypeToken

/**
 * Concrete subclass of TypeToken fixing its type argument to Map<String, Any>.
 */
class MediaMapTypeToken : TypeToken<Map<String, Any>>()
