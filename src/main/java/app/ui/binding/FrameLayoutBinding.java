/*
 * Inflates a layout with no parent and looks up four required children in a fixed order, then
 * builds a binding whose root is the inflated RelativeLayout. Before each lookup the resource id
 * is recorded in a local, so when a child is missing the exception names the resource that failed.
 * The image view is also exposed through getIvTitleBack.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.download.ViewFinder;

public final class FrameLayoutBinding implements androidx.viewbinding.ViewBinding {
  public final RelativeLayout rootLayout;

  public final FrameLayout frameLayout;

  public final AppCompatImageView imageView;

  public final RelativeLayout contentLayout;

  public final AppCompatTextView titleView;

  public FrameLayoutBinding(RelativeLayout rootView, FrameLayout mNativeSingle,
                           AppCompatImageView mSingleIcon, RelativeLayout rootLayout, AppCompatTextView mSingleTitle) {
    this.rootLayout = rootView;
    this. frameLayout = mNativeSingle;
    this.imageView = mSingleIcon;
    this.contentLayout = rootLayout;
    this.titleView = mSingleTitle;
  }

  /** The file manager reads imageView, its title-bar back button, as ivTitleBack. */
  public AppCompatImageView getIvTitleBack() {
    return imageView;
  }

  public static FrameLayoutBinding inflate(LayoutInflater inflater) {
    // With a null parent and attach false, inflate returns the layout's own root, not yet attached
    // anywhere, so the caller decides where it goes.
    View view = inflater.inflate(2131558443, null, false);
    // id is set before every lookup, so if this lookup or a later one returns null, the throw
    // below reports that view's resource name.
    int id = 2131362477;
    ConstraintLayout parentPanel = (ConstraintLayout) ViewFinder.findChildView(2131362477, view);
    if (parentPanel != null) {
      id = 2131362757;
      FrameLayout mNativeSingle = (FrameLayout) ViewFinder.findChildView(2131362757, view);
      if (mNativeSingle != null) {
        id = 2131363076;
        AppCompatImageView mSingleIcon = (AppCompatImageView) ViewFinder.findChildView(2131363076, view);
        if (mSingleIcon != null) {
          RelativeLayout rootLayout = (RelativeLayout) view;
          id = 2131364066;
          AppCompatTextView mSingleTitle = (AppCompatTextView) ViewFinder.findChildView(2131364066, view);
          if (mSingleTitle != null) {
            // The inflated root fills both rootLayout and contentLayout.
            return new FrameLayoutBinding(rootLayout, mNativeSingle, mSingleIcon, rootLayout, mSingleTitle);
          }
        }
      }
    }
    // Reached only when some lookup returned null. id still holds that lookup's resource id, and
    // getResourceName turns it into the name shown in the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
