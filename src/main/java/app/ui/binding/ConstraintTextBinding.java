/*
 * Pairs a ConstraintLayout root with the text view shown in it, both supplied by the caller, and
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintTextBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootLayout;

  public final AppCompatTextView textView;

  public ConstraintTextBinding(ConstraintLayout rootView, AppCompatImageView
      tvContentDetails, AppCompatTextView tvContentName) {
    this.rootLayout = rootView;
    // tvContentName becomes textView, the one child view this binding exposes.
    this.textView = tvContentName;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
