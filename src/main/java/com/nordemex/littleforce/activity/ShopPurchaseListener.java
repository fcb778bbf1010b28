package com.nordemex.littleforce.activity;

import android.util.Log;

import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.service.billing.v3.h;
import com.nordemex.littleforce.service.billing.v3.j;

/**
 * 課金 リスナー
 */
class ShopPurchaseListener implements IabHelper.c {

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
    public void a(h result, j purchase) {
        Log.d("billing", "Purchase finished: " + result + ", purchase: " + purchase);
        if (result.c()) {
            return;
        }
        shopActivity.billingHelper.a(purchase, shopActivity.consumeListener);
    }
    
}
