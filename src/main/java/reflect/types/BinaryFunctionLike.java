/*
 * Joins CallableSignature with the two-argument Function2 and adds no members.
 */
package reflect.types;

import kotlin.jvm.functions.Function2;

public interface BinaryFunctionLike extends CallableSignature, Function2 {
}
