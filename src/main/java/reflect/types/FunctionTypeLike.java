/*
 * FunctionLike that is also a two-argument Function2 and adds no members.
 */
package reflect.types;

import kotlin.jvm.functions.Function2;

public interface FunctionTypeLike extends FunctionLike, Function2 {
}
