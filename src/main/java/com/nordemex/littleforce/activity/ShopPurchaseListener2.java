package com.nordemex.littleforce.activity;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.service.billing.v3.IabResult;
import com.nordemex.littleforce.service.billing.v3.Purchase;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.NetworkUtil;

/**
 * ショップページング画面購入処理
 */
class ShopPurchaseListener2 implements IabHelper.OnIabPurchaseFinishedListener {
	
	// フィールドラッチ
	final ShopActivity activity;
	
	/**
	 * コンストラクタ
	 */
	ShopPurchaseListener2(ShopActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 購入イベント
	 */
	@Override
	public void onPurchaseFinished(Purchase purchase, IabResult result) {
		// 購入成功時の処理
		if (result.isSuccess()) {
			new Thread(activity.new PurchaseRunnable(0, activity.selectedItem.sku)).start();
			if (purchase.getSku().equals(activity.selectedItem.sku) && NetworkUtil.acquire()) {
				// 広告料金の場合
				if ("ad_non".equals(activity.selectedItem.sku)) {
					GameState.userProfile.adFlag = 1;
				} else {
					GameState.userProfile.gems += activity.selectedItem.amount;
				}
				// ユーザ情報を更新する
				UserTable userTable = new UserTable(activity.getApplicationContext());
				ShipmentRecord assignRecord = new ShipmentRecord();
				assignRecord.userId = GameState.userProfile.userId;
				if ("ad_non".equals(activity.selectedItem.sku)) {
					assignRecord.adFlag = 1;
				} else {
					assignRecord.gems = GameState.userProfile.gems;
				}
				userTable.update(null, assignRecord);
				// 購入完了メッセージを表示する
				if ("ad_non".equals(activity.selectedItem.sku)) {
					activity.showMessage(activity.getString(R.string.ad_buy_end));
				} else {
					activity.showMessage(String.format(activity.getString(R.string.jem_buy_end), activity.selectedItem.amount));
				}
				// ヘッダ表示を更新する
				activity.refreshHeader();
				NetworkUtil.release();
			}
		}
	}
}
