package app.player;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class VideoViewModel extends ViewModel {

  /**
   * All four holders are final and created with the model, so they are never null.
   */
  public final MutableLiveData progress = new MutableLiveData();

  public final MutableLiveData errorState = new MutableLiveData();
  public final MutableLiveData playbackState = new MutableLiveData();
  public final MutableLiveData loadingState = new MutableLiveData();


}
