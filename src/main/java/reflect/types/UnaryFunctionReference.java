/*
 * Callable reference usable as a Function1 that exposes its UnaryFunctionLike through
 * getUnaryType.
 */
package reflect.types;

import kotlin.jvm.functions.Function1;

public interface UnaryFunctionReference extends CallableReference, Function1 {
    UnaryFunctionLike getUnaryType();
}
