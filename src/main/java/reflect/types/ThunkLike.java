/*
 * Callable reference that can also be invoked with no arguments as a Function0.
 */
package reflect.types;

import kotlin.jvm.functions.Function0;

public interface ThunkLike extends CallableReference, Function0 {
}
