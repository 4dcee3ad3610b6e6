/*
 * Binds the player control bar from a root passed to bind, the only way to create it, since the
 * constructor is private. bind walks a fixed array of nine ids and looks each up with
 * ViewFinder.findChildView, throwing on the first absent one. The found views then go to the
 * constructor by array position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * The video player's control bar (R.id.playerControls inside the player view): the buttons the
 * screen and its lock button show, hide and bind.
 */
public final class PlayerControlBarBinding implements ViewBinding {
  /**
   * Private, unlike the other fields; getRoot is the only way to read it.
   */
  @NonNull private final View rootView;
  @NonNull public final View exoPlayOrientation;
  @NonNull public final View exoPlayLock;
  @NonNull public final ImageView exoLock;
  @NonNull public final View exoPosition;
  @NonNull public final View exoDuration;
  @NonNull public final View exoProgress;
  @NonNull public final View exoPlayPause;
  @NonNull public final View exoRew2;
  @NonNull public final View exoFfwd2;

  private PlayerControlBarBinding(@NonNull View rootView, @NonNull View exoPlayOrientation,
      @NonNull View exoPlayLock, @NonNull ImageView exoLock, @NonNull View exoPosition,
      @NonNull View exoDuration, @NonNull View exoProgress, @NonNull View exoPlayPause,
      @NonNull View exoRew2, @NonNull View exoFfwd2) {
    this.rootView = rootView;
    this.exoPlayOrientation = exoPlayOrientation;
    this.exoPlayLock = exoPlayLock;
    this.exoLock = exoLock;
    this.exoPosition = exoPosition;
    this.exoDuration = exoDuration;
    this.exoProgress = exoProgress;
    this.exoPlayPause = exoPlayPause;
    this.exoRew2 = exoRew2;
    this.exoFfwd2 = exoFfwd2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Binds the control bar; a missing view throws naming its id, as the other binders do. */
  @NonNull
  public static PlayerControlBarBinding bind(@NonNull View rootView) {
    // The order here is a contract with the constructor call below. Index 2 is cast to ImageView
    // and the rest go to View fields, so inserting or reordering an id shifts every later
    // argument. For example, adding an id at the front moves exo_play_lock's view to index 2,
    // where it gets cast to ImageView.
    int[] ids = {R.id.exo_play_orientation, R.id.exo_play_lock, R.id.exo_lock, R.id.exo_position,
        R.id.exo_duration, R.id.exo_progress, R.id.exo_play_pause, R.id.exo_rew2, R.id.exo_ffwd2};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.findChildView(ids[i], rootView);
      if (views[i] == null) {
        // The message names the absent id, and the ids after it are not looked up.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Throws ClassCastException if the view found for exo_lock is not an ImageView.
    return new PlayerControlBarBinding(rootView, views[0], views[1], (ImageView) views[2],
        views[3], views[4], views[5], views[6], views[7], views[8]);
  }
}
