/*
 * Marker subtype of Callable2 that the reference interfaces here build on.
 */
package reflect.types;

public interface CallableReference extends Callable2 {
}
