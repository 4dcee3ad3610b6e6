/*
 * Contract for reflective elements that return their annotations as a list.
 */
package reflect.types;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
