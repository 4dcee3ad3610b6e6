/*
 * Wraps a RelativeLayout root and the Lottie animation view inside it, both passed in ready-made;
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieRelativeBinding implements androidx.viewbinding.ViewBinding {
  public final RelativeLayout rootLayout;

  public final LottieAnimationView animationView;

  public LottieRelativeBinding(RelativeLayout rootView, LottieAnimationView
      loadView) {
    this.rootLayout = rootView;
    this.animationView = loadView;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
