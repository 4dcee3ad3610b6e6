package app.preload

import be.TypeToken

/**
 * Admits null, so a parse through it may yield any JSON shape.
 */
class AnyValueType : TypeToken<Any?>()
