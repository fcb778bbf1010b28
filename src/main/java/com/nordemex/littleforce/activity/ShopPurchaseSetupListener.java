/*
 * Receives the result of a billing inventory query; a failed result returns early and a successful
 * one starts no further work here.
 */
package com.nordemex.littleforce.activity;

import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.service.billing.v3.IabResult;
import com.nordemex.littleforce.service.billing.v3.Inventory;

/**
 * 課金 リスナー
 */
class ShopPurchaseSetupListener implements IabHelper.QueryInventoryFinishedListener {

	/** ショップ活動 */
	final ShopActivity shopActivity;
	
	/**
	 * コンストラクタ
	 * @param shopActivity ショップ活動
	 */
	ShopPurchaseSetupListener(ShopActivity shopActivity) {
		this.shopActivity = shopActivity;
	}

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
    	if (result.isFailure()) {
			return;
		}
    }
	
}
