// Stand-in for Google Play in-app billing (the IabHelper of the billing v3 sample). It binds no
// service and nothing is ever paid: setup answers "billing unavailable" and every later call
// fails in the same way, as on a device without Google Play. Only a test may set fakeStore, and
// then the calls succeed in-process (setup, inventory, a purchase of the asked sku, its consume).
package com.nordemex.littleforce.service.billing.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nordemex.littleforce.constant.Constant;

public class IabHelper {

	/** Set only by tests: answer as a store whose purchases succeed. */
	public static boolean fakeStore = false;

	public interface OnIabSetupFinishedListener {
		void onSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private boolean setupDone = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = fakeStore;
		if (listener != null) {
			listener.onSetupFinished(result("Setup successful."));
		}
	}

	public void queryInventory(QueryInventoryFinishedListener listener) {
		if (listener != null) {
			listener.onQueryInventoryFinished(result("Inventory refresh successful."), setupDone ? new Inventory() : null);
		}
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (listener != null) {
			listener.onIabPurchaseFinished(result("Success"), setupDone ? new Purchase(sku) : null);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (listener != null) {
			listener.onConsumeFinished(purchase, result("Successful consume of sku " + (purchase == null ? null : purchase.getSku())));
		}
	}

	/** No purchase screen is ever started, so no activity result is billing's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		setupDone = false;
	}

	private IabResult result(String successMessage) {
		if (setupDone) {
			return new IabResult(Constant.ResponseCode.RESULT_OK.ordinal(), successMessage);
		}
		return new IabResult(Constant.ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal(), "Billing service unavailable on device.");
	}
}
