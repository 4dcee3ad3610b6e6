/*
 * Inflates or binds the story search layout with its text field, result list and cancel text. Both
 * inflate overloads end in bind, which searches the root for edt_content, rv_list and tv_cancel
 * and builds the binding only if all three are found. Otherwise it throws with the name of the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout activity_story_search.
 */
public final class ActivityStorySearchBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final EditText edtContent;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final TextView tvCancel;

    public ActivityStorySearchBinding(@NonNull LinearLayout rootView, @NonNull EditText edtContent, @NonNull RecyclerView rvList, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.edtContent = edtContent;
        this.rvList = rvList;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStorySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the root gets no parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStorySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_story_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStorySearchBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that, on a break, it holds the id of the view
        // that was not found.
        missingId: {
            id = R.id.edt_content;
            EditText edtContent = ViewFinder.findChildViewById(id, rootView);
            if (edtContent == null) {
                break missingId;
            }
            id = R.id.rv_list;
            RecyclerView rvList = ViewFinder.findChildViewById(id, rootView);
            if (rvList == null) {
                break missingId;
            }
            id = R.id.tv_cancel;
            TextView tvCancel = ViewFinder.findChildViewById(id, rootView);
            if (tvCancel == null) {
                break missingId;
            }
            // Reached only when all three lookups succeed. The root is cast to LinearLayout, so
            // binding a view of another type throws ClassCastException.
            return new ActivityStorySearchBinding((LinearLayout) rootView, edtContent, rvList, tvCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
