/*
 * Stand-in for the in-app billing helper: billing is a store service and is not rebuilt here.
 * It answers unpaid: setup succeeds, the inventory holds nothing and a purchase ends in a
 * failure result. Only a test's own call to answerPaid(true) makes it answer paid; then the
 * purchase goes to the store as an activity for result, and the store's answer, handed on by
 * the activity's onActivityResult, completes it with the developer payload it was given.
 */
package com.gt.ocp.data.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	/** The action of the store's purchase screen. */
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static boolean paid = false;

	private String pendingSku;
	private String pendingPayload;
	private int pendingRequestCode;
	private OnIabPurchaseFinishedListener pendingListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	/**
	 * The context and key are ignored here, whereas the helper of Google's billing sample keeps
	 * the key to check each purchase's signature.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: makes the store answer paid (true) or unpaid (false, the default). */
	public static void answerPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Setup reports success at once, on the caller's thread, whereas the sample's helper first
	 * binds the store's billing service and can report that billing is unavailable.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"Not paid for " + sku), null);
			return;
		}
		pendingSku = sku;
		pendingPayload = extraData;
		pendingRequestCode = requestCode;
		pendingListener = listener;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	/**
	 * The returned data is ignored and no signature is checked here, whereas the sample's helper
	 * verifies the purchase data and signature from the store.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingListener == null || requestCode != pendingRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = pendingListener;
		pendingListener = null;
		if (resultCode == Activity.RESULT_OK && paid) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
					new Purchase(pendingSku, pendingPayload));
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"Purchase not completed"), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK,
				"Successful consume of sku " + purchase.getSku()));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku "
					+ purchase.getSku()));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	public void dispose() {
		pendingListener = null;
	}
}
