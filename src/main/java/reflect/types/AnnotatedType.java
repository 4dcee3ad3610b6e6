/*
 * Marker subtype of Annotated that adds no members of its own.
 */
package reflect.types;

public interface AnnotatedType extends Annotated {
}
