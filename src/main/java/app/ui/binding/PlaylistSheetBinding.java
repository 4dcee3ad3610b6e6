/*
 * Keeps the views of a playlist sheet as final fields, filled once by the constructor from views
 * the caller has already found, with getRoot handing back the LinearLayoutCompat root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class PlaylistSheetBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final AppCompatTextView tvFolder;
    @NonNull
    public final AppCompatTextView tvPlaylist;
    @NonNull
    public final View extraView;

    public PlaylistSheetBinding(@NonNull LinearLayoutCompat rootView, @NonNull RecyclerView recyclerView, @NonNull FrameLayout container, @NonNull AppCompatTextView tvFolder, @NonNull AppCompatTextView tvPlaylist, @NonNull View extraView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.container = container;
        this.tvFolder = tvFolder;
        this.tvPlaylist = tvPlaylist;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        // Returns the same root object that was passed in, typed as LinearLayoutCompat.
        return rootView;
    }
}
