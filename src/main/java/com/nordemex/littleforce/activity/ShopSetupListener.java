/*
 * Runs when in-app billing setup ends for the shop and, on success, asks the billing helper to
 * query the inventory, passing the shop's purchase listener to receive it.
 */
package com.nordemex.littleforce.activity;

import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.service.billing.v3.IabResult;

/**
 * ショップ課金セットアップリスナ
 */
class ShopSetupListener implements IabHelper.OnIabSetupFinishedListener {
	
	// フィールドラッチ
	final ShopActivity activity;
	
	/**
	 * コンストラクタ
	 */
	ShopSetupListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	/* セットアップ完了時 */
	@Override
	public void onSetupFinished(IabResult result) {
		// On failure nothing is queried.
		if (!result.isFailure()) {
			activity.billingHelper.queryInventory(activity.purchaseListener);
		}
	}
}
