/*
 * Holds the views of the search input bar and exposes several of them under a second name as well.
 * The constructor stores the nine views it is given and points seven extra fields at those same
 * objects. It does one lookup itself, for the optional underline.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class SearchInputBarBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final VectorImageView ivDelete;
    @NonNull
    public final VectorImageView ivSecretMode;
    @NonNull
    public final AppCompatImageView ivVoice;
    @NonNull
    public final AppCompatImageView iconEngine;
    @NonNull
    public final LinearLayoutCompat llBg;
    @NonNull
    public final LinearLayoutCompat llSearchEngine;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final EditText tvInput;
    @NonNull
    public final EditText input;
    @NonNull
    public final TextView btnAction;
    /** The same views under the names the search page styles them by. */
    @NonNull
    public final AppCompatImageView ivEngine;
    @NonNull
    public final VectorImageView vSecretIndicator;
    @NonNull
    public final LinearLayoutCompat ivInputBg;
    @NonNull
    public final AppCompatImageView ivIcon;
    /** The line under the input; null only in a layout that lacks it. */
    public final View vUnderline;

    public SearchInputBarBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText etSearch, @NonNull VectorImageView ivDelete, @NonNull VectorImageView ivSecretMode, @NonNull AppCompatImageView ivVoice, @NonNull AppCompatImageView iconEngine, @NonNull LinearLayoutCompat llBg, @NonNull LinearLayoutCompat llSearchEngine, @NonNull TextView tvAction) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivDelete = ivDelete;
        this.ivSecretMode = ivSecretMode;
        this.ivVoice = ivVoice;
        this.iconEngine = iconEngine;
        this.llBg = llBg;
        this.llSearchEngine = llSearchEngine;
        this.tvAction = tvAction;
        // Each of these seven fields is the same object as a constructor argument. tvInput and
        // input are etSearch, btnAction is tvAction, ivEngine is iconEngine, vSecretIndicator is
        // ivSecretMode, ivInputBg is llBg, and ivIcon is ivVoice.
        this.tvInput = etSearch;
        this.input = etSearch;
        this.btnAction = tvAction;
        this.ivEngine = iconEngine;
        this.vSecretIndicator = ivSecretMode;
        this.ivInputBg = llBg;
        this.ivIcon = ivVoice;
        // findViewById searches rootView itself and all of its descendants and gives null when no
        // view has the id v_underline, so this field alone carries no NonNull annotation.
        this.vUnderline = rootView.findViewById(com.x.secret.browser.R.id.v_underline);
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
