package app.player;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h0_2;

public final class VideoViewModel extends ViewModel {

  /**
   * All four holders are final and created with the model, so they are never null.
   */
  public final h0_2 progress = new h0_2();

  public final h0_2 errorState = new h0_2();
  public final h0_2 playbackState = new h0_2();
  public final h0_2 loadingState = new h0_2();


}
