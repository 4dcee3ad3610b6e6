/*
 * Pairs a LinearLayoutCompat root with one title TextView. inflate builds it from
 * dialog_story_text by inflating the layout and finding the title inside it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import com.x.secret.browser.R;

public final class TitleLinearBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayoutCompat rootLayout;

    public final TextView titleView;

    public TitleLinearBinding(
            LinearLayoutCompat rootView,
            TextView titleTextView) {
        this.rootLayout = rootView;
        this.titleView = titleTextView;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /** The story text dialog's layout (dialog_story_text): one text on a plain card. */
    public static TitleLinearBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attach false, so the returned view is the layout's own root,
        // cast to LinearLayoutCompat and not yet added anywhere.
        LinearLayoutCompat root = (LinearLayoutCompat) inflater.inflate(R.layout.dialog_story_text, null, false);
        // findViewById returns null if story_text_title is absent. Unlike the other binders, no
        // exception is raised, so titleView would then be null.
        return new TitleLinearBinding(root, root.findViewById(R.id.story_text_title));
    }
}
