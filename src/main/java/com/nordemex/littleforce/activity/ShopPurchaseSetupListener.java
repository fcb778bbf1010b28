package com.nordemex.littleforce.activity;

import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.service.billing.v3.h;
import com.nordemex.littleforce.service.billing.v3.i;

/**
 * 課金 リスナー
 */
class ShopPurchaseSetupListener implements IabHelper.e {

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
    public void a(h result, i inventory) {
    	if (result.c()) {
			return;
		}
    }
	
}
