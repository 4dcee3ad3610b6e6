/*
 * Callable reference that is also a Function2 and exposes its BinaryFunctionLike.
 */
package reflect.types;

import kotlin.jvm.functions.Function2;

public interface BinaryFunctionReference extends CallableReference, Function2 {
    BinaryFunctionLike getBinaryType();
}
