/*
 * Keeps the views of a score dialog, a rating bar, a feedback EditText, two character-count labels
 * and two ConstraintLayout sections, as final fields set by the constructor; getRoot returns the
 * root typed only as View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ScoreDialogBinding
        implements ViewBinding
{
    /**
     * Typed as plain View, so callers need a cast to use layout-specific methods.
     */
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView charCount;
    @NonNull
    public final TextView charCountLabel;
    @NonNull
    public final ConstraintLayout clEdt;
    @NonNull
    public final ConstraintLayout clScore;
    @NonNull
    public final EditText feedbackInput;
    @NonNull
    public final RatingBar ratingBar;

    /**
     * Stores arguments in the order given; charCount and charCountLabel are both TextViews, so
     * swapping them compiles without error.
     */
    public ScoreDialogBinding(@NonNull View rootView, @NonNull TextView charCount, @NonNull TextView charCountLabel, @NonNull ConstraintLayout clEdt, @NonNull ConstraintLayout clScore, @NonNull EditText feedbackInput, @NonNull RatingBar ratingBar) {
        this.rootView = rootView;
        this.charCount = charCount;
        this.charCountLabel = charCountLabel;
        this.clEdt = clEdt;
        this.clScore = clScore;
        this.feedbackInput = feedbackInput;
        this.ratingBar = ratingBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
