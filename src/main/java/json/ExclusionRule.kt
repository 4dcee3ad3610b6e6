package json

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose

/**
 * The Gson exclusion strategy of the app's shared Gson (ServiceProvider index 9): a field whose
 * @Expose turns off both directions is left out; every class is kept.
 */
class ExclusionRule : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        val expose = f.getAnnotation(Expose::class.java) ?: return false
        return !expose.serialize && !expose.deserialize
    }

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
