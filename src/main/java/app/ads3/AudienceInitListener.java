package app.ads3;

import com.facebook.ads.AudienceNetworkAds;

/** Ends the Audience Network init step of an AdTaskRunner: runs its task or fails it. */
public final class AudienceInitListener implements AudienceNetworkAds.InitListener {
    public final AdTaskRunner runner;

    public AudienceInitListener(AdTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        if (result != null && result.isSuccess()) {
            runner.runTask();
        } else {
            runner.fail(result != null ? result.getMessage() : "init failed");
        }
    }
}
