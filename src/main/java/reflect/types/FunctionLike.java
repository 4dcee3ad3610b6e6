/*
 * Marker subtype of CallableExtended, the type that PropertyReference.getPropertyType returns.
 */
package reflect.types;

public interface FunctionLike extends CallableExtended {
}
