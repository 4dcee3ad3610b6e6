/*
 * Holds the views of a dialog on a FrameLayout root that offers five option rows, with an inner
 * FrameLayout as background. The constructor stores the views handed to it with no lookup or
 * checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class MediaTypeDialogBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayoutCompat apkOption;
    /**
     * dialogBackground has the same type as the root but is a separate field; the constructor does
     * not require the two to differ.
     */
    @NonNull
    public final FrameLayout dialogBackground;
    @NonNull
    public final LinearLayoutCompat docOption;
    @NonNull
    public final LinearLayoutCompat imageOption;
    @NonNull
    public final LinearLayoutCompat audioOption;
    @NonNull
    public final LinearLayoutCompat videoOption;

    /**
     * The five LinearLayoutCompat options are positional and of one type. Passing them in a
     * different order compiles but wires each option to another row.
     */
    public MediaTypeDialogBinding(@NonNull FrameLayout rootView, @NonNull LinearLayoutCompat apkOption, @NonNull FrameLayout dialogBackground, @NonNull LinearLayoutCompat docOption, @NonNull LinearLayoutCompat imageOption, @NonNull LinearLayoutCompat audioOption, @NonNull LinearLayoutCompat videoOption) {
        this.rootView = rootView;
        this.apkOption = apkOption;
        this.dialogBackground = dialogBackground;
        this.docOption = docOption;
        this.imageOption = imageOption;
        this.audioOption = audioOption;
        this.videoOption = videoOption;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
