/*
 * Bridges AnyThink banner callbacks to a BannerAdapter3: click, close, show, refresh and failure
 * events are forwarded to the adapter's state methods. On load it works out a bid price, refuses a
 * repeated load and loads filtered by their extra info, and otherwise records eCPM and network
 * before calling onLoaded. The price comes from reflection into the AdMob adapter, then from the
 * adapter's own price, then from an estimate. A shared SdkInitializer provider (id 26) holds a
 * pending set: the load check looks up adUnitKey in it, and a successful load adds the adapter's
 * placementId.
 */
package app.ads3;

import android.content.Context;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.g.UnitGroupInfo;
import com.anythink.network.admob.AdmobATBannerAdapter;

import state.AdStateHelper;
import app.core3.AdUtils;
import support.AppUtils;

import java.lang.reflect.Field;
import java.util.Map;

public final class BannerEventListener implements ATBannerExListener {
    public final BannerAdapter3 owner;
    /**
     * Key that is looked up in the shared pending set to detect a repeated load.
     */
    public final String adUnitKey;

    public BannerEventListener(BannerAdapter3 bannerAdapter3, String str) {
        this.owner = bannerAdapter3;
        this.adUnitKey = str;
    }

    /**
     * Auto-refresh failures are ignored; no adapter callback is made.
     */
    @Override
    public final void onBannerAutoRefreshFail(AdError adError) {
    }

    @Override
    public final void onBannerAutoRefreshed(ATAdInfo atAdInfo2) {
        // An auto-refresh is treated like a new show: onShowStarted, then onShown with impression
        // data built from the new ad info.
        this.owner.onShowStarted();
        this.owner.onShown(AdUtils.toImpressionData(atAdInfo2));
    }

    @Override
    public final void onBannerClicked(ATAdInfo atAdInfo) {
        this.owner.onClicked();
    }

    @Override
    public final void onBannerClose(ATAdInfo atAdInfo) {
        this.owner.onClosed();
    }

    @Override
    public final void onBannerFailed(AdError adError) {
        BannerAdapter3 adStateHelper = this.owner;
        // Marks the load finished before the failure is reported.
        AdStateHelper.markLoadFinished(adStateHelper);
        // The error code defaults to 100 for a null error, a null code, or a code that is not an
        // integer; for example, the code "abc" makes parseInt throw and yields 100.
        int errorCode2 = 100;
        if (adError != null) {
            try {
                String code2 = adError.getCode();
                if (code2 != null) {
                    errorCode2 = Integer.parseInt(code2);
                }
            } catch (Exception ignored2) {
                errorCode2 = 100;
            }
        }
        String str = null;
        if (adError != null) {
            str = adError.getDesc();
        }
        adStateHelper.onLoadFailed(errorCode2, str);
    }

    @Override
    public final void onBannerLoaded() {
        ATBannerView ats;
        ATAdInfo adInfo2;
        double priceValue = 0.0;
        ATAdStatusInfo status2;
        BannerAdapter3 adapter = this.owner;
        ats = adapter.bannerView;
        if (ats != null) {
            status2 = ats.checkAdStatus();
        } else {
            status2 = null;
        }
        if (status2 != null) {
            adInfo2 = status2.getATTopAdInfo();
        } else {
            adInfo2 = null;
        }
        // A price is looked up only for ads whose network maps to firm 4; for any other network
        // priceValue stays 0.0.
        if (adInfo2 != null && AdUtils.mapNetworkFirm(adInfo2.getNetworkFirmId()) == 4) {
            // Read the bid price from the AdMob adapter's unit group info via reflection.
            try {
                // Fields "a" and "K" are found by name; if either is absent, inaccessible or of
                // another type, the catch resets the price to 0.0 and the fallbacks below apply.
                Field declaredField = adInfo2.getClass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object field = declaredField.get(adInfo2);
                if (field instanceof AdmobATBannerAdapter) {
                    UnitGroupInfo unitGroupInfo = ((AdmobATBannerAdapter) field).getUnitGroupInfo();
                    if (unitGroupInfo != null) {
                        Field declaredField2 = unitGroupInfo.getClass().getDeclaredField("K");
                        declaredField2.setAccessible(true);
                        priceValue = declaredField2.getDouble(unitGroupInfo);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                priceValue = 0.0;
            }
            // Fallback order when no positive price was read: first the adapter's own price, then
            // AdUtils.estimatePrice for the placement, called with 2.5 and 20.5.
            if (!(priceValue > 0.0)) {
                priceValue = adapter.price;
                boolean hasPrice = priceValue > 0.0;
                if (!hasPrice) {
                    priceValue = AdUtils.estimatePrice(adInfo2.getPlacementId(), 2.5d, 20.5d);
                }
            }
        }
        // Set on every load, including 0.0 when no price was looked up.
        adapter.setBidPrice(priceValue);
        AdProvider provider;
        SdkInitializer initializer;
        provider = AppUtils.getProvider(26);
        boolean init26 = provider instanceof SdkInitializer;
        if (init26) {
            initializer = (SdkInitializer) provider;
            String key = this.adUnitKey;
            // A key already in the shared pending set fails the load with -10009, and no eCPM or
            // onLoaded call follows.
            boolean contains = initializer.pendingSet.contains(key);
            if (contains) {
                adapter.onLoadFailed(-10009, "ERROR_LOAD_TWICE_ERROR");
                return;
            }
        }
        if (adInfo2 != null) {
            Map<String, Object> extInfoMap2 = adInfo2.getExtInfoMap();
            // When shouldRejectLoad flags the extra info, the adapter is released and the load is
            // reported as failed with code 3.
            if (AdUtils.shouldRejectLoad(extInfoMap2)) {
                adapter.release();
                adapter.onLoadFailed(3, "load failed custom");
            } else {
                provider = AppUtils.getProvider(26);
                init26 = provider instanceof SdkInitializer;
                if (init26) {
                    initializer = (SdkInitializer) provider;
                    String placementId2 = adapter.placementId;
                    // Records the placement id as pending, so later loads can be checked against
                    // the set.
                    initializer.pendingSet.add(placementId2);
                }

                boolean useEstimated;
                // Network firm id 2 uses the price worked out above as its eCPM; any other id uses
                // the eCPM the SDK reports.
                if (adInfo2.getNetworkFirmId() != 2) {
                    useEstimated = false;
                } else {
                    useEstimated = true;
                }
                if (useEstimated) {
                    adapter.setEcpm(priceValue);
                } else {
                    adapter.setEcpm(adInfo2.getEcpm());
                }

                adapter.setNetworkFirm(AdUtils.mapNetworkFirm(adInfo2.getNetworkFirmId()));
                adapter.onLoaded();
            }
        } else {
            // A missing top ad info (no banner view or no status) is reported as failure code 2.
            adapter.onLoadFailed(2, "load failed");
        }
    }

    @Override
    public final void onBannerShow(ATAdInfo atAdInfo2) {
        this.owner.onShowStarted();
        this.owner.onShown(AdUtils.toImpressionData(atAdInfo2));
    }

    @Override
    public final void onDeeplinkCallback(boolean z, ATAdInfo atAdInfo, boolean z2) {
    }

    @Override
    public final void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {
    }
}
