/*
 * Ties the task_summary layout's root LinearLayout to four TextViews and a ProgressBar. inflate
 * builds the layout and hands it to bind. bind finds the five views in a fixed order and either
 * builds the binding or throws, naming the first view that is absent, so a returned binding always
 * holds all five.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout task_summary.
 */
public final class TaskSummaryBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView percentText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView totalText;

    /**
     * Stores the arguments as given, with no checks of its own.
     */
    public TaskSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView countText, @NonNull TextView percentText, @NonNull ProgressBar progressBar, @NonNull TextView sizeText, @NonNull TextView totalText) {
        this.rootView = rootView;
        this.countText = countText;
        this.percentText = percentText;
        this.progressBar = progressBar;
        this.sizeText = sizeText;
        this.totalText = totalText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TaskSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach. With attachToParent true the root is added through
        // addView instead, which needs a non-null parent.
        View root = inflater.inflate(R.layout.task_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskSummaryBinding bind(@NonNull View rootView) {
        // Always holds the id being looked up, so a break leaves the absent view's id here for the
        // message.
        int id;
        missingId: {
            id = R.id.count_text;
            TextView countText = ViewFinder.findChildViewById(id, rootView);
            if (countText == null) {
                break missingId;
            }
            id = R.id.percent_text;
            TextView percentText = ViewFinder.findChildViewById(id, rootView);
            if (percentText == null) {
                break missingId;
            }
            // Example: with count_text and percent_text present but progress_bar absent, the break
            // happens here and the exception names progress_bar.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewFinder.findChildViewById(id, rootView);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.size_text;
            TextView sizeText = ViewFinder.findChildViewById(id, rootView);
            if (sizeText == null) {
                break missingId;
            }
            id = R.id.total_text;
            TextView totalText = ViewFinder.findChildViewById(id, rootView);
            if (totalText == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new TaskSummaryBinding((LinearLayout) rootView, countText, percentText, progressBar, sizeText, totalText);
        }
        // getResourceName gives the full package:type/entry form of the id, which is appended to
        // the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
