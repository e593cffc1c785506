/*
 * Drives the billing bridge's static calls under Robolectric and checks the replies it sends back
 * through UnityPlayer to the object "LorlarixGoogleIAB". answer() runs the main looper first, so
 * posted replies arrive before they are read. BillingClient.checkout decides what a purchase
 * returns: null in the first test, a built purchase in the second. Both tests query product
 * details before launching a billing flow.
 */
package com.lorlarix.haeginmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    @Before
    public void connect() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is set before Connect, and setup must answer "0" on OnBillingSetupFinished
        // before any test body runs.
        InAppBilling.Connect();
        assertEquals("0", answer("OnBillingSetupFinished"));
    }

    @After
    public void unpaid() {
        // Resets the checkout hook after each test, so a paying hook does not leak into the next
        // test, whichever order they run in.
        BillingClient.checkout = (product, account) -> null;
    }

    /** The last message of that name sent to "LorlarixGoogleIAB", once the main looper ran. */
    private static String answer(String method) {
        shadowOf(Looper.getMainLooper()).idle();
        String found = null;
        // Earlier replies are not cleared, so found keeps being overwritten and the last matching
        // reply wins; null means no such reply was sent.
        for (String[] m : UnityPlayer.messages) {
            if (m[0].equals("LorlarixGoogleIAB") && m[1].equals(method)) found = m[2];
        }
        return found;
    }

    @Test
    public void productsAreListedAndAPurchaseIsUnpaid() throws Exception {
        InAppBilling.GetStorefrontCountryCode();
        assertEquals("US", answer("OnGetStorefrontCountryCode"));

        InAppBilling.ClearProducts();
        InAppBilling.AddProduct("gem_pack_small", "inapp");
        InAppBilling.AddProduct("vip_monthly", "subs");
        InAppBilling.AddProduct("not_in_store", "inapp");
        InAppBilling.QueryProductDetails();
        JSONArray products = new JSONObject(answer("OnProductDetailsResponse")).getJSONArray("Arrays");
        // Of the three products added, only the two the store has come back; "not_in_store" is
        // left out.
        assertEquals(2, products.length());
        assertEquals("{\"Sku\":\"gem_pack_small\",\"Title\":\"Small gem pack\",\"Description\":\"100 gems\","
                + "\"Price\":\"$0.99\",\"PriceCurrencyCode\":\"USD\",\"PriceAmountMicros\":990000,\"Type\":\"inapp\"}",
                products.getJSONObject(0).toString());
        assertEquals("$4.99", products.getJSONObject(1).getString("Price")); // the subscription's first phase

        InAppBilling.LaunchBillingFlow("gem_pack_small", "account-7", "inapp");
        // A null from the checkout hook means nothing was bought: result 1 and an empty list.
        // Consuming then answers "8", unlike the "0" of a paid purchase.
        assertEquals("{\"BillingResult\":1,\"Arrays\":[]}", answer("OnPurchasesUpdated"));
        InAppBilling.Consume("gem_pack_small");
        assertEquals("8", answer("OnConsumeResponse"));
    }

    @Test
    public void paidPurchasesAreConsumedAndAcknowledged() throws Exception {
        BillingClient.checkout = (product, account) -> {
            try {
                return Collections.singletonList(new Purchase(new JSONObject()
                        .put("orderId", "GPA.1").put("productId", product.getProductId())
                        .put("purchaseToken", "token-" + product.getProductId()).put("purchaseState", 0)
                        .put("obfuscatedAccountId", account).toString()));
            } catch (Exception e) {
                // The JSON calls throw a checked exception the lambda cannot declare, so it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        };
        InAppBilling.ClearProducts();
        InAppBilling.AddProduct("gem_pack_large", "inapp");
        InAppBilling.AddProduct("vip_monthly", "subs");
        InAppBilling.QueryProductDetails();
        // Only waits for the details to load; the reply itself is not checked.
        answer("OnProductDetailsResponse");

        InAppBilling.LaunchBillingFlow("gem_pack_large", "account-7", "inapp");
        JSONObject updated = new JSONObject(answer("OnPurchasesUpdated"));
        assertEquals(0, updated.getInt("BillingResult"));
        // The token is the one the hook built: "token-" plus the product ID.
        assertEquals("token-gem_pack_large", updated.getJSONArray("Arrays").getJSONObject(0).getString("PurchaseToken"));

        InAppBilling.QueryPurchases("inapp");
        assertEquals("gem_pack_large", new JSONObject(answer("OnQueryPurchasesResponse"))
                .getJSONArray("Arrays").getJSONObject(0).getString("ProductId"));
        InAppBilling.Consume("gem_pack_large");
        assertEquals("0", answer("OnConsumeResponse"));
        // Once the purchase is consumed, the same query lists no purchases.
        InAppBilling.QueryPurchases("inapp");
        assertEquals("{\"BillingResult\":0,\"Arrays\":[]}", answer("OnQueryPurchasesResponse"));

        InAppBilling.LaunchBillingFlow("vip_monthly", "account-7", "subs");
        // The subscription is bought through the hook like the product above, so acknowledging it
        // answers "0".
        InAppBilling.Acknowledge("vip_monthly");
        assertEquals("0", answer("OnAcknowledgePurchaseResponse"));
        InAppBilling.Acknowledge("gem_pack_large"); // a one-time product is no subscription
        assertEquals("8", answer("OnAcknowledgePurchaseResponse"));
    }
}
