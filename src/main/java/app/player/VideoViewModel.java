/*
 * Four LiveData lists of download entries for video screens, with no logic of their own.
 */
package app.player;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import app.core4.DownloadFile;
import app.core4.DownloadTaskInfo;
import java.util.List;

public final class VideoViewModel extends ViewModel {

  public final MutableLiveData<List<DownloadTaskInfo>> progress = new MutableLiveData<>();

  /**
   * The wildcard lets this take lists of any DownloadTaskInfo subtype.
   */
  public final MutableLiveData<List<? extends DownloadTaskInfo>> errorState = new MutableLiveData<>();
  public final MutableLiveData<List<DownloadFile>> playbackState = new MutableLiveData<>();
  public final MutableLiveData<List<DownloadTaskInfo>> loadingState = new MutableLiveData<>();


}
