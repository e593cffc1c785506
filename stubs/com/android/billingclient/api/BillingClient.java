// Stand-in for Google Play Billing's client (com.android.billingclient:billing). Play's billing service can't be
// had here, so this plays the store for the callers in this tree (InAppBilling, GooglePlayPaymentProvider):
// it connects, lists the products of its settings file (products.json beside it), keeps what the buyer owns in
// memory, and answers every purchase flow unpaid (user cancelled). Only test code puts another Checkout here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the store inside the process: connecting succeeds at once, products are read from
 * products.json on each query, purchases live in one static list shared by every client, and every
 * answer is posted to the main looper.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Answers a purchase flow: the purchases made, or null when the buyer cancels. */
    public interface Checkout {
        List<Purchase> pay(ProductDetails product, String obfuscatedAccountId);
    }

    /** The stand-in's own checkout: nobody pays. */
    public static Checkout checkout = (product, account) -> null;

    /** What the buyer owns, as the store keeps it for every client of the process. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Play Billing's build throws without a listener or without enablePendingPurchases; this
         * stub checks neither.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds here, and onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        List<UnfetchedProduct> unfetched = new ArrayList<>();
        if (ready) {
            List<ProductDetails> catalog = catalog();
            for (QueryProductDetailsParams.Product p : params.products) {
                ProductDetails match = null;
                for (ProductDetails d : catalog) {
                    if (d.getProductId().equals(p.productId) && d.getProductType().equals(p.productType)) match = d;
                }
                if (match != null) found.add(match);
                else unfetched.add(new UnfetchedProduct(p.productId, UnfetchedProduct.PRODUCT_NOT_FOUND));
            }
        }
        BillingResult result = status();
        main.post(() -> l.onProductDetailsResponse(result, new QueryProductDetailsResult(found, unfetched)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> purchases = new ArrayList<>();
        if (ready) {
            synchronized (owned) {
                for (Purchase p : owned) {
                    if (params.productType.equals(typeOf(p.getProducts().get(0)))) purchases.add(p);
                }
            }
        }
        BillingResult result = status();
        main.post(() -> l.onQueryPurchasesResponse(result, purchases));
    }

    /**
     * Shows no Play screen and ignores the activity: the static checkout answers at once, only the
     * first product counts, and OK is returned whenever connected.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return status();
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        List<Purchase> bought = checkout.pay(product, params.obfuscatedAccountId);
        if (bought != null) {
            synchronized (owned) {
                owned.addAll(bought);
            }
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought));
        } else {
            main.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        BillingResult result = status();
        if (ready) {
            synchronized (owned) {
                result = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken))
                        ? result : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
            }
        }
        BillingResult r = result;
        main.post(() -> l.onConsumeResponse(r, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult result = status();
        if (ready) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
            synchronized (owned) {
                for (int i = 0; i < owned.size(); i++) {
                    if (owned.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                        owned.set(i, owned.get(i).acknowledged());
                        result = new BillingResult(BillingResponseCode.OK, "");
                    }
                }
            }
        }
        BillingResult r = result;
        main.post(() -> l.onAcknowledgePurchaseResponse(r));
    }

    /** The storefront is the buyer's country, here the device's. */
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        BillingResult result = status();
        // The country comes from the device locale, not from the Play account.
        BillingConfig config = ready ? new BillingConfig(Locale.getDefault().getCountry()) : null;
        main.post(() -> l.onBillingConfigResponse(result, config));
    }

    private BillingResult status() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
    }

    private static String typeOf(String productId) {
        for (ProductDetails d : catalog()) {
            if (d.getProductId().equals(productId)) return d.getProductType();
        }
        // A product id missing from the catalog counts as inapp.
        return ProductType.INAPP;
    }

    /** The store's products, from the settings file products.json beside this class. */
    private static List<ProductDetails> catalog() {
        List<ProductDetails> list = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("products.json")) {
            JSONArray items = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < items.length(); i++) list.add(new ProductDetails(items.getJSONObject(i)));
        } catch (Exception e) {
            throw new IllegalStateException("billing stand-in settings: " + e, e);
        }
        return list;
    }
}
