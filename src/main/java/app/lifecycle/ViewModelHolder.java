package app.lifecycle;

import androidx.lifecycle.d1_2;

/**
 * Adds no members; all behavior comes from its superclass.
 */
public final class ViewModelHolder extends d1_2 {
}
