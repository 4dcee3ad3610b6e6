package app.ads3;

import scope.Dispatchers;
import scope.GlobalScope;

public final class EmptyFormatter extends AdProvider {
    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final String formatWin(String str, double d) {
        return "";
    }

    @Override
    public final String formatBid(String str, double d, BidInfo bidInfo) {
        return "";
    }

    @Override
    public final void execute(AdTaskRunner adTaskRunner) {
        com.bumptech.glide.c_2.X(GlobalScope.INSTANCE, Dispatchers.IO, 0, new TaskRunnerCoroutine(adTaskRunner, null), 2);
    }

    @Override
    public final String formatLoss(String str, double d) {
        return "";
    }
}
