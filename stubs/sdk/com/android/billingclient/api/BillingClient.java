// Stand-in for Google Play Billing (com.android.billingclient, not served here): a store with no
// Play behind it. It connects at once and answers unpaid: its catalogue is empty, it holds no
// purchase, and a purchase flow ends as cancelled. Only test code can change that, through
// BillingClient.TestStore (add products, mark the store paid so a flow buys what it is given).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String PRODUCT_DETAILS = "fff";
    }

    /** What the store holds. Only test code sets these; by default the store is empty and unpaid. */
    public static final class TestStore {
        public static volatile boolean paid;
        public static final Map<String, ProductDetails> products = Collections.synchronizedMap(new LinkedHashMap<>());
        public static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());

        private TestStore() {
        }

        public static void reset() {
            paid = false;
            products.clear();
            purchases.clear();
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        return result(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener answer) {
        if (!ready) {
            answer.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, ""), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.getProductList()) {
            ProductDetails d = TestStore.products.get(p.getProductId());
            if (d != null && d.getProductType().equals(p.getProductType())) found.add(d);
        }
        answer.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener answer) {
        if (!ready) {
            answer.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, ""), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String id : params.getSkusList()) {
            ProductDetails d = TestStore.products.get(id);
            if (d == null || !d.getProductType().equals(params.getSkuType())) continue;
            try {
                found.add(new SkuDetails(skuJson(d).toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    private static JSONObject skuJson(ProductDetails d) throws JSONException {
        JSONObject json = new JSONObject().put("productId", d.getProductId()).put("type", d.getProductType()).put("title", d.getTitle());
        String price = null;
        long micros = 0;
        String currency = null;
        if (d.getOneTimePurchaseOfferDetails() != null) {
            price = d.getOneTimePurchaseOfferDetails().getFormattedPrice();
            micros = d.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            currency = d.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        } else if (d.getSubscriptionOfferDetails() != null && !d.getSubscriptionOfferDetails().isEmpty()) {
            List<ProductDetails.PricingPhase> phases = d.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            ProductDetails.PricingPhase last = phases.get(phases.size() - 1);
            price = last.getFormattedPrice();
            micros = last.getPriceAmountMicros();
            currency = last.getPriceCurrencyCode();
        }
        return json.put("price", price).put("price_amount_micros", micros).put("price_currency_code", currency);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener answer) {
        if (!ready) {
            answer.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, ""), new ArrayList<>());
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (TestStore.purchases) {
            for (Purchase p : TestStore.purchases) {
                for (String id : p.getProducts()) {
                    ProductDetails d = TestStore.products.get(id);
                    if (d == null || d.getProductType().equals(params.getProductType())) {
                        owned.add(p);
                        break;
                    }
                }
            }
        }
        answer.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned);
    }

    /** Starts a purchase: the store is unpaid, so the flow ends cancelled, unless a test marked it paid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "");
        String productId = params.getSkuDetails() != null ? params.getSkuDetails().getSku()
                : params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        if (!TestStore.paid) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
            return result(BillingResponseCode.OK, "");
        }
        try {
            String token = UUID.randomUUID().toString();
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + token.substring(0, 18))
                    .put("packageName", context.getPackageName())
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), "");
            TestStore.purchases.add(purchase);
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        } catch (JSONException e) {
            return result(BillingResponseCode.ERROR, e.getMessage());
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener answer) {
        if (!ready) {
            answer.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, ""));
            return;
        }
        synchronized (TestStore.purchases) {
            for (int i = 0; i < TestStore.purchases.size(); i++) {
                Purchase p = TestStore.purchases.get(i);
                if (!p.getPurchaseToken().equals(params.getPurchaseToken())) continue;
                try {
                    JSONObject json = new JSONObject(p.getOriginalJson()).put("acknowledged", true);
                    TestStore.purchases.set(i, new Purchase(json.toString(), p.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                answer.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                return;
            }
        }
        answer.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, ""));
    }
}
