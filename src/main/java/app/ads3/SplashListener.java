/*
 * Receives AnyThink splash callbacks for one SplashAd and turns them into calls on that holder's
 * state. On load it works out a price, then rejects the load if the unit is already in
 * loadedUnits, if there is no top ad info, or if AdUtils filters the ad's extra info. Otherwise it
 * marks the placement as loaded, sets eCPM and network, and calls onLoaded. Dismiss hides the
 * container before onDismissed. Both timeouts and no-fill errors call finishLoading, and a no-fill
 * error also passes a parsed numeric code to onLoadFailed.
 */
package app.ads3;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.g.UnitGroupInfo;
import com.anythink.network.admob.AdmobATSplashAdapter;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

import java.lang.reflect.Field;

import support.AppUtils;
import state.AdStateHelper;
import app.core3.AdUtils;

public final class SplashListener implements ATSplashExListener {
    public final SplashAd owner;
    public final String unitId;

    public SplashListener(SplashAd splashAd, String str) {
        this.owner = splashAd;
        this.unitId = str;
    }

    @Override
    public final void onAdClick(ATAdInfo atAdInfo) {
        this.owner.onClicked();
    }

    @Override
    public final void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        SplashAd splashAd = this.owner;
        View view2 = splashAd.container;
        if (view2 != null) {
            // 8 is View.GONE, so the hidden container also stops taking layout space.
            view2.setVisibility(8);
        }
        splashAd.onDismissed();
    }

    @Override
    public final void onAdLoadTimeout() {
        AdStateHelper.finishLoading(this.owner);
    }

    @Override
    public final void onAdLoaded(boolean z) {
        ATAdInfo atAdInfo;
        double d;
        ATAdStatusInfo checkAdStatus;
        ATSplashAd splashAd = this.owner.splashAd;
        // Either a missing splash ad or a null status result leaves the info null.
        if (splashAd == null || (checkAdStatus = splashAd.checkAdStatus()) == null) {
            atAdInfo = null;
        } else {
            atAdInfo = checkAdStatus.getATTopAdInfo();
        }
        // Sources that do not map to network 4, and missing info, get price 0.
        if (atAdInfo == null || AdUtils.mapNetworkId(atAdInfo.getNetworkFirmId()) != 4) {
            d = 0.0d;
        } else {
            // Reads the AdMob bid price from the adapter's unit group info.
            try {
                Field declaredField = atAdInfo.getClass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj2 = declaredField.get(atAdInfo);
                if (obj2 instanceof AdmobATSplashAdapter) {
                    UnitGroupInfo unitGroupInfo = ((AdmobATSplashAdapter) obj2).getUnitGroupInfo();
                    if (unitGroupInfo != null) {
                        Field declaredField2 = unitGroupInfo.getClass().getDeclaredField("K");
                        declaredField2.setAccessible(true);
                        d = declaredField2.getDouble(unitGroupInfo);
                    } else {
                        d = 0.0d;
                    }
                } else {
                    d = 0.0d;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                d = 0.0d;
            }
            // Fallback order is the reflected price, then the holder's stored price, then
            // AdUtils.randomPrice between 10.5 and 100.5 keyed by placement id; the negated test
            // also sends NaN to the fallback.
            if (!(d > 0.0d)) {
                d = this.owner.price;
                if (!(d > 0.0d)) {
                    d = AdUtils.randomPrice(atAdInfo.getPlacementId(), 10.5d, 100.5d);
                }
            }
        }
        // The price is recorded before any rejection below, so even a rejected load updates it.
        this.owner.updatePrice(d);
        AdProvider findAd = AppUtils.forIndex(26);
        if (findAd instanceof EmptyFormatter) {
            String str = this.unitId;
            // The check uses this listener's unitId, while the add below uses owner.placementId; a
            // repeat load is caught only when both hold the same string.
            if (((EmptyFormatter) findAd).loadedUnits.contains(str)) {
                this.owner.onLoadFailed(-10009, "ERROR_LOAD_TWICE_ERROR");
                return;
            }
        }
        // The null-info check comes after the duplicate check, so a repeated load reports -10009
        // rather than 2.
        if (atAdInfo == null) {
            this.owner.onLoadFailed(2, "load failed");
            return;
        }
        if (AdUtils.isFiltered(atAdInfo.getExtInfoMap())) {
            // Only the filtered branch cancels the holder's timeout before reporting the failure.
            this.owner.cancelTimeout();
            this.owner.onLoadFailed(3, "load failed custom");
            return;
        }
        AdProvider findAd2 = AppUtils.forIndex(26);
        if (findAd2 instanceof EmptyFormatter) {
            String placementId = this.owner.placementId;
            ((EmptyFormatter) findAd2).loadedUnits.add(placementId);
        }
        // For firm id 2 the computed price becomes the eCPM, and that price is 0 unless
        // mapNetworkId(2) is 4.
        if (atAdInfo.getNetworkFirmId() == 2) {
            this.owner.setEcpm(d);
        } else {
            this.owner.setEcpm(atAdInfo.getEcpm());
        }
        this.owner.setNetwork(AdUtils.mapNetworkId(atAdInfo.getNetworkFirmId()));
        this.owner.onLoaded();
    }

    @Override
    public final void onAdShow(ATAdInfo atAdInfo) {
        AdStateHelper helper = this.owner;
        helper.onShown();
        helper.reportImpression(AdUtils.toShowInfo(atAdInfo));
    }

    @Override
    public final void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
    }

    @Override
    public final void onNoAdError(AdError adError) {
        int i;
        // finishLoading runs before the error code is parsed and before onLoadFailed is called.
        AdStateHelper.finishLoading(this.owner);
        try {
            if (adError != null) {
                String code = adError.getCode();
                if (code != null) {
                    // A non-numeric code throws NumberFormatException, which is caught and gives
                    // 100, the same as a null error or code; for example "4001" gives 4001 and
                    // "abc" gives 100.
                    i = Integer.parseInt(code);
                } else {
                    i = 100;
                }
            } else {
                i = 100;
            }
        } catch (Exception unused) {
            i = 100;
        }
        this.owner.onLoadFailed(i, adError != null ? adError.getDesc() : null);
    }

    @Override
    public final void onDeeplinkCallback(ATAdInfo atAdInfo, boolean z) {
    }
}
