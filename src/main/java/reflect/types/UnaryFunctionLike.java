/*
 * CallableSignature that is also a one-argument Function1 and adds no members.
 */
package reflect.types;

import kotlin.jvm.functions.Function1;

public interface UnaryFunctionLike extends CallableSignature, Function1 {
}
