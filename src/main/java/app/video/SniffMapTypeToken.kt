package app.video

import be.a_2

/**
 * Concrete subclass of a_2 fixing its type argument to Map<String, Any>.
 */
class SniffMapTypeToken : a_2<Map<String, Any>>()
