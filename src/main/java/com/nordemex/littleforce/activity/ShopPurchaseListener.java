/*
 * Receives the result of an in-app purchase, logs it, and for a successful purchase starts
 * consuming it asynchronously through the shop's billing helper, with the shop's consume listener
 * receiving the outcome.
 */
package com.nordemex.littleforce.activity;

import android.util.Log;

import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.service.billing.v3.IabResult;
import com.nordemex.littleforce.service.billing.v3.Purchase;

/**
 * 課金 リスナー
 */
class ShopPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {

	/** ショップ活動 */
	final ShopActivity shopActivity;
	
	/**
	 * コンストラクタ
	 * @param shopActivity ショップ活動
	 */
	ShopPurchaseListener(ShopActivity shopActivity) {
		this.shopActivity = shopActivity;
	}

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d("billing", "Purchase finished: " + result + ", purchase: " + purchase);
        // A failed purchase is only logged; nothing is consumed.
        if (result.isFailure()) {
            return;
        }
        shopActivity.billingHelper.consumeAsync(purchase, shopActivity.consumeListener);
    }
    
}
