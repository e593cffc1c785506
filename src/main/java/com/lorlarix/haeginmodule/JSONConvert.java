/*
 * Turns Play Billing product details and purchases into org.json objects for the messages
 * InAppBilling sends to Unity. A product becomes a flat object whose price comes from its one-time
 * offer, or from the first pricing phase of its first subscription offer. Lists are wrapped under
 * "Arrays", and purchase lists also carry "BillingResult".
 */
package com.lorlarix.haeginmodule;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConvert {

	/**
	 * Any exception is logged and the partly filled object is returned. For example, a
	 * subscription with no offers stops at get(0) and yields only Sku, Title and Description, with
	 * no Type.
	 */
	public static JSONObject getJSONObject(ProductDetails productdetails) {
		JSONObject json = new JSONObject();
		try {
			json.put("Sku", productdetails.getProductId());
			json.put("Title", productdetails.getTitle());
			json.put("Description", productdetails.getDescription());
			if (productdetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
				json.put("Price", productdetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
				json.put("PriceCurrencyCode", productdetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
				// Micros are millionths of the currency unit, e.g. 1990000 means 1.99.
				json.put("PriceAmountMicros", productdetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
			} else {
				Log.d("Unity", "getSubscriptionOfferDetails.size() = " + productdetails.getSubscriptionOfferDetails().size() + ", " + productdetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size());
				// Pricing phases are listed in order, so an offer that starts with a trial or
				// intro phase reports that phase's price here, not the recurring one.
				json.put("Price", productdetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
				json.put("PriceCurrencyCode", productdetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
				json.put("PriceAmountMicros", productdetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros());
			}
			json.put("Type", productdetails.getProductType());
		} catch (Exception e) {
			Log.d("Unity", e.toString());
		}
		return json;
	}

    /**
     * Produces {"Arrays":[...]}, one entry per product in list order; an empty list gives an empty
     * array.
     */
    public static JSONObject getJSONArrayProductDetails(List<ProductDetails> productdetailsList)
	{
		JSONObject json = new JSONObject();
		try {

			JSONArray arr = new JSONArray();

			for(int i=0; i<productdetailsList.size(); i++)
			{
				JSONObject jsonTemp = getJSONObject(productdetailsList.get(i));
				arr.put(jsonTemp);
			}

			json.put("Arrays", arr);

		} catch (JSONException e) {
			Log.d("Unity", e.toString());
		}
		return json;
	}

    public static JSONObject getJSONObject(Purchase record) {
        JSONObject json = new JSONObject();
        try {
            json.put("OriginalJson", record.getOriginalJson());
            json.put("PackageName", record.getPackageName());
			json.put("OrderId", record.getOrderId());
			// A purchase with several products reports only its first product id.
			json.put("ProductId", record.getProducts().get(0));
			json.put("PurchaseToken", record.getPurchaseToken());
			json.put("IsAutoRenewing", record.isAutoRenewing());
        } catch (JSONException e) {
            Log.d("Unity", e.toString());
        }
        return json;
    }

	/**
	 * Produces, for example, {"BillingResult":0,"Arrays":[{...}]}; callers must pass a non-null
	 * list.
	 */
	public static JSONObject getJSONObject(int responsecode, List<Purchase> records) {
		JSONObject json = new JSONObject();
		try {

			JSONArray arr = new JSONArray();

			for(int i=0; i<records.size(); i++)
			{
				JSONObject jsonTemp = getJSONObject(records.get(i));
				arr.put(jsonTemp);
			}

			json.put("BillingResult", responsecode);
			json.put("Arrays", arr);

		} catch (JSONException e) {
			Log.d("Unity", e.toString());
		}
		return json;
	}

}
