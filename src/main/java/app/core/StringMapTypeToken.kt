package app.core

/**
 * The subclass keeps Map<String, String> in its generic superclass signature, where it survives
 * erasure.
 */
class StringMapTypeToken : be.a_2<Map<String, String>>()
