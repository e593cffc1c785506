/*
 * Wraps one shared Play Billing client for Unity. Product ids are collected with AddProduct, and
 * Connect builds the client once and starts its connection. QueryProductDetails then fetches
 * details for the collected list and caches them by product id, and LaunchBillingFlow builds its
 * purchase request from that cache. Purchase outcomes arrive through the shared updates listener,
 * while Consume and Acknowledge find an owned purchase by product id and act on its token. Every
 * reply is asynchronous and carries either a response code as a decimal string or JSON built by
 * JSONConvert.
 */
package com.lorlarix.haeginmodule;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static bridge between Unity scripts and Play Billing. Every result goes back through
 * UnitySendMessage to the "LorlarixGoogleIAB" object. Message names and payload shapes here must
 * match what that object handles.
 */
class InAppBilling {
    /**
     * Registered on the client in Connect, so it receives the outcome of every billing flow. Both
     * branches send the same message; only the success case is guaranteed a purchase list.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d("Unity", "Native  onPurchasesUpdated " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnPurchasesUpdated", JSONConvert.getJSONObject(billingResult.getResponseCode(), purchases).toString());
            }
            else
            {
                // A null list becomes empty so the JSON still carries the code, e.g. a cancelled
                // flow gives {"BillingResult":1,"Arrays":[]}.
                if (purchases == null) purchases = new ArrayList<Purchase>();
                UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnPurchasesUpdated", JSONConvert.getJSONObject(billingResult.getResponseCode(), purchases).toString());
            }
        }
    };
    /**
     * Created lazily by Connect and reused afterwards. Every method except
     * GetStorefrontCountryCode uses it without a null check, so Connect must run before them.
     */
    private static BillingClient billingClient = null;
	/**
	 * Entries added by AddProduct and removed by ClearProducts. QueryProductDetails sends the
	 * whole list, and duplicates are not filtered.
	 */
	private static ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
    /**
     * Cache keyed by product id, filled by QueryProductDetails and read by LaunchBillingFlow.
     * Nothing shown removes entries, and ClearProducts leaves it untouched.
     */
    private static Map<String, ProductDetails> productDetailsMap  = new HashMap<String, ProductDetails>();
	public static void ClearProducts() {
		products.clear();
	}

	/**
	 * itemType is used as the Play product type string, such as BillingClient.ProductType.INAPP
	 * ("inapp") or SUBS ("subs").
	 */
	public static void AddProduct(String sku, String itemType) {
		products.add(
				QueryProductDetailsParams.Product.newBuilder()
						.setProductId(sku)
						.setProductType(itemType)
						.build());
	}

    public static void Connect() {
        // The client is built only once, so repeated calls reconnect the same client with the same
        // listener and pending-purchase settings.
        if (billingClient == null) {
			billingClient = BillingClient.newBuilder(UnityPlayer.currentActivity).setListener(purchasesUpdatedListener)
					.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
					.build();
        }
        // Each call starts a new connection attempt. The setup code is sent as text, e.g. OK
        // becomes "0".
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnBillingSetupFinished", "" + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // This reports a fixed SERVICE_DISCONNECTED code ("-1") because this callback has
                // no BillingResult.
                UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnBillingServiceDisconnected", "" + BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            }
        });
    }

	public static void GetStorefrontCountryCode() {
		// If the client is missing or not connected, the method replies at once with an empty
		// string, so Unity still gets exactly one reply.
		if ((billingClient == null) || (!billingClient.isReady())) {
			UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnGetStorefrontCountryCode", "");
			return;
		}

		GetBillingConfigParams getBillingConfigParams =
				GetBillingConfigParams.newBuilder()
						.build();
		billingClient.getBillingConfigAsync(
				getBillingConfigParams,
				new BillingConfigResponseListener() {
					public void onBillingConfigResponse(
							BillingResult billingResult,
							BillingConfig billingConfig
					) {
						// The country code is sent only when the result is OK and both the config
						// and its code are non-null; otherwise the reply is an empty string.
						UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnGetStorefrontCountryCode",
								billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && billingConfig != null && billingConfig.getCountryCode() != null ? billingConfig.getCountryCode() : "");
					}
				});
	}

    /**
     * Requires Connect to have created the client and AddProduct to have filled the product list.
     */
    public static void QueryProductDetails() {
        Log.d("Unity", "Native  QueryProductDetails");

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

		billingClient.queryProductDetailsAsync(
				queryProductDetailsParams,
				new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
						// process returned productDetailsList
						List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
						for (int i = 0; i < productDetailsList.size(); i++) {
							// The first details cached for an id are kept; a later query does not
							// overwrite them, although its reply still includes the new details.
							if (!productDetailsMap.containsKey(productDetailsList.get(i).getProductId())) {
								productDetailsMap.put(productDetailsList.get(i).getProductId(), productDetailsList.get(i));
							}
						}
						// The payload holds only the converted details list; the response code is
						// not included.
						UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnProductDetailsResponse", JSONConvert.getJSONArrayProductDetails(productDetailsList).toString());
					}
				}
		);
    }

	/**
	 * productType selects "inapp" or "subs" purchases. The reply pairs the response code with the
	 * converted purchases.
	 */
	public static void QueryPurchases(String productType) {

        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                				.setProductType(productType)
                        		.build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> purchases) {
                        UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnQueryPurchasesResponse", JSONConvert.getJSONObject(billingResult.getResponseCode(), purchases).toString());
                    }
                }
        );
	}

	public static void LaunchBillingFlow(String sku, String developerPayload, String productType) {
		// Launch the billing flow
		ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsArrayList = new ArrayList<>();
		ProductDetails productDetails = productDetailsMap.get(sku);
		if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {

			productDetailsParamsArrayList.add(
					BillingFlowParams.ProductDetailsParams.newBuilder()
							.setProductDetails(productDetailsMap.get(sku))
							// For One-time product, "setOfferToken" method shouldn't be called.
							// For subscriptions, to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
							// for a list of offers that are available to the user.
							.build());
		}
		else{
			// Any product type other than INAPP is treated as a subscription and uses the token of
			// the first listed offer.
			productDetailsParamsArrayList.add(
					BillingFlowParams.ProductDetailsParams.newBuilder()
							.setProductDetails(productDetailsMap.get(sku))
							.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
							.build());

		}

		BillingFlowParams params = BillingFlowParams.newBuilder()
				.setObfuscatedAccountId(developerPayload)
				.setProductDetailsParamsList(productDetailsParamsArrayList)
				.setIsOfferPersonalized(true)
				.build();
		// The returned BillingResult is not used; Unity learns the outcome only from
		// OnPurchasesUpdated.
		billingClient.launchBillingFlow(UnityPlayer.currentActivity, params);
	}

    /**
     * Only one-time purchases are searched, and at most one purchase is consumed per call.
     */
    public static void Consume(String sku) {
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> purchases) {
                        for (int i= 0; i < purchases.size(); i++) {
                            // Only the first product id of each purchase is compared with sku.
                            if (purchases.get(i).getProducts().get(0).equals(sku)) {
                                // Consume the one-time product.
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchases.get(i).getPurchaseToken())
                                                .build();

                                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                        UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnConsumeResponse", ""+billingResult.getResponseCode());
                                    }
                                });
                                // Returning here prevents the ITEM_NOT_OWNED reply below from also
                                // being sent.
                                return;
                            }
                        }
                        // Sent when no owned one-time purchase matches, e.g. "7" for
                        // ITEM_NOT_OWNED.
                        UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnConsumeResponse", "" + BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
                    }
                });

    }

    /**
     * This mirrors Consume for subscription purchases: the first match is acknowledged and the
     * acknowledge code is sent, or ITEM_NOT_OWNED if nothing matches.
     */
    public static void Acknowledge(String sku) {
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> purchases) {
                        for (int i= 0; i < purchases.size(); i++) {
                            if (purchases.get(i).getProducts().get(0).equals(sku)) {
                                // Acknowledge a purchase
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchases.get(i).getPurchaseToken())
                                                .build();


                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener(){
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                        UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnAcknowledgePurchaseResponse", ""+billingResult.getResponseCode());
                                    }
                                });
                                return;
                            }
                        }
                        UnityPlayer.UnitySendMessage("LorlarixGoogleIAB", "OnAcknowledgePurchaseResponse", "" + BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
                    }
                });
    }
}
