/*
 * Holds a LinearLayoutCompat row with one text view and one further view, and also exposes that
 * view as getVStart. The two constructors differ in argument order and in whether variant is
 * passed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class LinearItemBinding
        implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull 
    public final LinearLayoutCompat rootLayout;
    @NonNull 
    public final View contentView;
    @NonNull
    public final TextView textView;

    /** The news tab row's leading spacer (contentView), under the name its adapter reads. */
    @NonNull
    public View getVStart() {
        return contentView;
    }

    /**
     * The text view comes before the extra view here but after it in the three-argument form.
     * Passing them in the other form's order still compiles only if the View argument is itself a
     * TextView.
     */
    public LinearItemBinding(@NonNull LinearLayoutCompat layout, @NonNull TextView text, @NonNull View view, int variant) {
        this.variant = variant;
        this.rootLayout = layout;
        this.textView = text;
        this.contentView = view;
    }

    public LinearItemBinding(@NonNull LinearLayoutCompat layout, @NonNull View view, @NonNull TextView text) {
        this.variant = 0;
        this.rootLayout = layout;
        this.contentView = view;
        this.textView = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
