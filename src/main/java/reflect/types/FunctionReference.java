/*
 * Unary and property reference at once; narrows getPropertyType to return FunctionTypeLike.
 */
package reflect.types;

public interface FunctionReference extends UnaryFunctionReference, PropertyReference {
    FunctionTypeLike getPropertyType();
}
