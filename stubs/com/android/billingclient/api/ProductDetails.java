// Stand-in for Google Play Billing (see BillingClient): a product of the stand-in's settings file. A one-time
// product ("inapp") has one one-time offer; a subscription ("subs") one base offer of one pricing phase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

/**
 * Built from one settings entry with optString, so a missing field reads as empty and a missing
 * priceAmountMicros as 0. A subscription's only pricing phase repeats the product price, and its
 * offer token is the product id plus ":base", unlike Play's opaque tokens.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String description;
    private final Price price;

    ProductDetails(JSONObject item) {
        productId = item.optString("productId");
        productType = item.optString("type");
        title = item.optString("title");
        description = item.optString("description");
        price = new Price(item.optString("price"), item.optLong("priceAmountMicros"),
                item.optString("priceCurrencyCode"));
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId + ":base", price)) : null;
    }

    public static class Price {
        final String formattedPrice;
        final long priceAmountMicros;
        final String priceCurrencyCode;

        Price(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(Price p) {
            super(p.formattedPrice, p.priceAmountMicros, p.priceCurrencyCode);
        }
    }

    public static final class PricingPhase extends Price {
        PricingPhase(Price p) {
            super(p.formattedPrice, p.priceAmountMicros, p.priceCurrencyCode);
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, Price price) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(new PricingPhase(price)));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }
}
