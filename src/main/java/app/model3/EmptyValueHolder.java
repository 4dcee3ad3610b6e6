/*
 * Interface exposing one shared PlacementHandler instance as the constant empty.
 */
package app.model3;

import app.core3.PlacementHandler;

public interface EmptyValueHolder {
    public static final PlacementHandler empty = new PlacementHandler();

}
