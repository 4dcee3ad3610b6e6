/*
 * Wraps a single view that is both the root and the only bound view, with variant deciding which
 * type getRoot checks it against.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleBinding implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final View contentView;

    public SimpleBinding(@NonNull View view1, int variant) {
        this.variant = variant;
        contentView = view1;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Each branch returns the same contentView; the cast only verifies its type. It checks for
        // a ConstraintLayout for 0, a TextView for 1 and a LinearLayoutCompat otherwise, and
        // throws ClassCastException on a mismatch.
        switch (variant) {
            case 0:
                return (ConstraintLayout) contentView;
            case 1:
                return (TextView) contentView;
            default:
                return (LinearLayoutCompat) contentView;
        }
    }
}
