/*
 * Reflective view of a callable: name, return type, parameters, type parameters, visibility and
 * modifier flags. It can be invoked two ways, call with positional arguments or callBy with a Map
 * of arguments, and callBy declares four checked exceptions.
 */
package reflect.types;

import app.math2.PropertyAccessException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public interface Callable2 extends Annotated {
    Visibility getVisibility();

    TypeInfo getReturnType();

    String getName();

    boolean isOpen();

    List getParameters();

    Object call(Object... args);

    List getTypeParameters();

    boolean isFinal();

    boolean isAbstract();

    boolean isSuspend();

    Object callBy(Map arguments) throws CloneNotSupportedException, InstantiationException, InvocationTargetException, PropertyAccessException;
}
