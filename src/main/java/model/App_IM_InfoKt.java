package model;

/**
 * Keys of the mediation SDK that the ad config from the backend names (AdConfigManager.toConfig):
 * app id, app key, channel and network, and an optional local strategy asset.
 */
public final class App_IM_InfoKt {
    public final String appId;
    public final String appKey;
    public final String channel;
    public final int networkId;
    public final int flags;
    public String assetPath = "";

    public App_IM_InfoKt(String appId, String appKey, String channel, int networkId, int flags) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.networkId = networkId;
        this.flags = flags;
    }
}
