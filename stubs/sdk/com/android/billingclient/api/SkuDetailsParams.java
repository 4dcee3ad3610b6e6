// Stand-in for Google Play Billing (com.android.billingclient, not served here): the parameters of a SKU query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private final String skuType;
    private final List<String> skusList;

    SkuDetailsParams(String skuType, List<String> skusList) {
        this.skuType = skuType;
        this.skusList = skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public List<String> skuList = new ArrayList<>();
        public String skuType;

        public Builder setSkusList(List<String> skus) {
            skuList = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            skuType = type;
            return this;
        }

        /**
         * Without a call to setSkusList, this stub builds with an empty list, unlike Play Billing,
         * which throws when no SKU list was set.
         */
        public SkuDetailsParams build() {
            if (skuType == null) throw new IllegalArgumentException("SKU type must be set");
            return new SkuDetailsParams(skuType, skuList);
        }
    }
}
