/*
 * Marker subtype of Classifier that declares no members of its own.
 */
package reflect.types;

public interface Classifiable extends Classifier {
}
