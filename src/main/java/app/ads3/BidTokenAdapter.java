/*
 * Audience Network bidding provider: it returns the bidder token from getName, starts the SDK with
 * an init listener, and fills auction macros in notice URLs. Each formatter puts the price into
 * both the price macro and the min-bid macro, and a code into the loss macro. formatPriceWithUnit
 * picks that code from the BidInfo outcome; the other two formatters always use 0.
 */
package app.ads3;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import app.context.AppContext;
import app.ads3.AudienceInitListener;

import kotlin.text.StringsKt;

public final class BidTokenAdapter extends AdProvider {
    public final String lossMacro;
    public final String priceMacro;
    public final String minBidMacro;
    public final int defaultErrorCode;
    public final int internalErrorCode;
    public final int lostToHigherCode;

    /**
     * Returns the bidder token, not a display name, using the app context.
     */
    @Override
    public final String getName() {
        return BidderTokenProvider.getBidderToken(AppContext.getContext());
    }

    @Override
    public final String formatPrice(String str, double price) {
        String token = str;
        String priceStr = String.valueOf(price);
        String minPriceStr = String.valueOf(price);
        String zeroStr = String.valueOf(0);
        // Replacements are literal and case-sensitive; for example, price 3.0 gives "3.0" for both
        // price macros and "0" for the loss macro.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(token, this.priceMacro, priceStr, false), this.minBidMacro, minPriceStr, false), this.lossMacro, zeroStr, false);
    }

    @Override
    public final String formatPriceWithUnit(String str, double price, BidInfo unit) {
    String token = str;
    if (token == null) {
        return "";
    }
        // Loss code mapping: LOST_TO_HIGHER_BIDDER gives 102, INTERNAL gives 9, and any other
        // value gives 2. For example, price 1.5 with INTERNAL turns the loss macro into 9 and both
        // price macros into 1.5.
        int lossCode = unit == BidInfo.LOST_TO_HIGHER_BIDDER ? this.lostToHigherCode : unit == BidInfo.INTERNAL ? this.internalErrorCode : this.defaultErrorCode;
String priceStr = String.valueOf(price);
String lossStr = String.valueOf(lossCode);
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(token, this.priceMacro, priceStr, false), this.minBidMacro, priceStr, false), this.lossMacro, lossStr, false);
    }

    @Override
    public final void initialize2(AdTaskRunner atv) {
        Context context2 = AppContext.getContext();
        // With no context the SDK is not initialized and the runner is never passed to a listener.
        if (context2 != null) {
            AudienceNetworkAds.buildInitSettings(context2).withInitListener(new AudienceInitListener(atv)).initialize();
        }
    }

    @Override
    public final String formatBidPrice(String str, double price) {
        String token = str;
        String priceStr = String.valueOf(price);
        String minPriceStr = String.valueOf(price);
        String zeroStr = String.valueOf(0);
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(token, this.priceMacro, priceStr, false), this.minBidMacro, minPriceStr, false), this.lossMacro, zeroStr, false);
    }

    public BidTokenAdapter() {
        this.lossMacro = "${AUCTION_LOSS}";
        String str = "${AUCTION_PRICE}";
        this.priceMacro = str;
        String str2 = "${MIN_BID_TO_WIN}";
        this.minBidMacro = str2;
        this.defaultErrorCode = 2;
        this.internalErrorCode = 9;
        this.lostToHigherCode = 102;
    }
}
