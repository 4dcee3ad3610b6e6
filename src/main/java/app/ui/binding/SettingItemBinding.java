/*
 * Keeps the views of one setting row, an icon, a switch, an indicator, title and content texts and
 * a bottom spacer, as final fields; the constructor takes seven views and fills nine fields, since
 * two fields are second names for views already passed.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class SettingItemBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final AppCompatImageView leftImageView;
    @NonNull
    public final SwitchCompat switchView;
    @NonNull
    public final AppCompatImageView indicator;
    @NonNull
    public final AppCompatTextView contentTextView;
    @NonNull
    public final AppCompatTextView titleTextView;
    @NonNull
    public final View bottomSpacing;
    /**
     * Same AppCompatTextView as contentTextView, not titleTextView.
     */
    @NonNull
    public final AppCompatTextView text;
    /**
     * Same AppCompatImageView as leftImageView, not indicator.
     */
    @NonNull
    public final AppCompatImageView icon;

    /**
     * leftImageView and indicator share a type, as do contentTextView and titleTextView, so
     * argument order alone decides which view each alias points to.
     */
    public SettingItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView leftImageView, @NonNull SwitchCompat switchView, @NonNull AppCompatImageView indicator, @NonNull AppCompatTextView contentTextView, @NonNull AppCompatTextView titleTextView, @NonNull View bottomSpacing) {
        this.rootView = rootView;
        this.leftImageView = leftImageView;
        this.switchView = switchView;
        this.indicator = indicator;
        this.contentTextView = contentTextView;
        this.titleTextView = titleTextView;
        this.bottomSpacing = bottomSpacing;
        this.text = contentTextView;
        this.icon = leftImageView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
