/*
 * Holds a Gson-mapped "list" field that maps strings to maps of string lists. Equality and the
 * hash code depend on that map alone, and toString returns an empty string.
 */
package garbage

import android.util.ArrayMap
import com.google.gson.annotations.SerializedName

class GarbageListConfig {
    @SerializedName("""list""")
    val list: ArrayMap<String, ArrayMap<String, List<String>>> = ArrayMap()
    override fun equals(other: Any?): Boolean{
        if (this === other)
          return true
        if(other is GarbageListConfig){
            if (list != other.list) {
                return false
            }
            return true
        }else{
            return false
        }
    }
    override fun hashCode(): Int{
        return list.hashCode()
    }
    override fun toString(): String {
        return ""
    }
}
