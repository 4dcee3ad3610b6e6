/*
 * Declares a TypeHolder for the type Map of String to String.
 */
package app.download3

import app.reflect.TypeHolder

class StringMapTypeToken : TypeHolder<Map<String, String>>() {
}
