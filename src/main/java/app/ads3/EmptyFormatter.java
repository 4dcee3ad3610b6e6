package app.ads3;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class EmptyFormatter extends AdProvider {
    /** Placements of this network whose ad has been loaded and not shown yet (a second load of one fails). */
    public final java.util.Set<String> loadedUnits = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final String formatPrice(String str, double d) {
        return "";
    }

    @Override
    public final String formatPriceWithUnit(String str, double d, BidInfo bidInfo) {
        return "";
    }

    @Override
    public final void initialize2(AdTaskRunner adTaskRunner) {
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TaskRunnerCoroutine(adTaskRunner, null));
    }

    @Override
    public final String formatBidPrice(String str, double d) {
        return "";
    }
}
