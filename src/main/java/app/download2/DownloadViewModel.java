package app.download2;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DownloadViewModel extends ViewModel {
  public final String query = "";

  /**
   * Starts as an empty list, so collectors always receive a non-null value.
   */
  public final MutableStateFlow downloadsState = StateFlowKt.MutableStateFlow(new ArrayList<>());
  
  public final kotlinx.coroutines.flow.StateFlow downloadsFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.downloadsState);

  public final ArrayList downloads = new ArrayList<>();
}
