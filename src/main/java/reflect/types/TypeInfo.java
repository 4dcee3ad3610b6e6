/*
 * Annotated type description: nullability flag, classifier and list of type arguments.
 */
package reflect.types;

import java.util.List;

public interface TypeInfo extends Annotated {
    boolean isMarkedNullable();

    Classifier getClassifier();

    List getArguments();
}
