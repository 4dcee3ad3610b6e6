/*
 * Marker subtype of CallableExtended that the unary and binary function-like interfaces extend.
 */
package reflect.types;

public interface CallableSignature extends CallableExtended {
}
