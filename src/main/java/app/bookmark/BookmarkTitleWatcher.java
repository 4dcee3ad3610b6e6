/*
 * TextWatcher that calls BookmarkCreateActivityKt.updateSaveButton on the activity after every
 * edit, so the save button stays in step with the field's text.
 */
package app.bookmark;

import android.text.Editable;
import android.text.TextWatcher;

import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity;
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivityKt;

public final class BookmarkTitleWatcher implements TextWatcher {

    /**
     * Every mode value leads to the same call, so mode has no effect on what happens.
     */
    public final int mode;
    public final BookmarkCreateActivity activity;

    /**
     * Left empty, since the button only needs checking once the text has changed.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                // This runs after the Editable has already been updated, so updateSaveButton sees
                // the new text.
                BookmarkCreateActivityKt.updateSaveButton(this.activity);
                break;
            default:
                BookmarkCreateActivityKt.updateSaveButton(this.activity);
                break;
        }
    }

    public BookmarkTitleWatcher(BookmarkCreateActivity bookmarkCreateActivity, int i) {
        this.mode = i;
        this.activity = bookmarkCreateActivity;
    }
}
