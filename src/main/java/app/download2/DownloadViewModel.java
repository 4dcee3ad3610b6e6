/*
 * Holds download rows in two places: a state flow, exposed read-only through downloadsFlow, and a
 * separate plain list. The two are not linked, so clearing one leaves the other unchanged.
 */
package app.download2;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.core4.Countable;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DownloadViewModel extends ViewModel {
  public final String query = "";

  public final MutableStateFlow<List<Countable>> downloadsState = StateFlowKt.MutableStateFlow(new ArrayList<>());
  
  public final kotlinx.coroutines.flow.StateFlow<List<Countable>> downloadsFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.downloadsState);

  public final ArrayList<Countable> downloads = new ArrayList<>();
}
