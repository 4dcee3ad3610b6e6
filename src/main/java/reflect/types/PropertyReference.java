/*
 * Callable reference that exposes a FunctionLike through getPropertyType.
 */
package reflect.types;

public interface PropertyReference extends CallableReference {
    FunctionLike getPropertyType();
}
