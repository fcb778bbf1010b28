/*
 * Consume-finished callback for the shop. On success it logs the purchase to the server on a new
 * thread. Then, if the consumed product matches selectedItem and NetworkUtil.acquire succeeds, it
 * grants the item to the profile, writes it to UserTable, shows a message and refreshes the
 * header.
 */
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
class ShopConsumeListener implements IabHelper.OnConsumeFinishedListener {
	
	// フィールドラッチ
	final ShopActivity activity;
	
	/**
	 * コンストラクタ
	 */
	ShopConsumeListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 購入イベント
	 */
	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		// 購入成功時の処理
		if (result.isSuccess()) {
			// The log is sent for every successful consume, before the product check below.
			new Thread(activity.new PurchaseRunnable(0, activity.selectedItem.rankName)).start();
			// NetworkUtil.release is called only inside this branch, after the acquire that opened
			// it.
			if (purchase.getSku().equals(activity.selectedItem.rankName) && NetworkUtil.acquire()) {
				// 広告料金の場合
				if ("ad_non".equals(activity.selectedItem.rankName)) {
					GameState.userProfile.weightB = 1;
				} else {
					// Example: jem_55 has rankMin 55, so priceB grows by 55.
					GameState.userProfile.priceB += activity.selectedItem.rankMin;
				}
				// ユーザ情報を更新する
				UserTable userTable = new UserTable(activity.getApplicationContext());
				// The record carries the user id plus only the field that changed.
				ShipmentRecord assignRecord = new ShipmentRecord();
				assignRecord.userId = GameState.userProfile.userId;
				if ("ad_non".equals(activity.selectedItem.rankName)) {
					assignRecord.weightB = 1;
				} else {
					assignRecord.priceB = GameState.userProfile.priceB;
				}
				userTable.update(null, assignRecord);
				// 購入完了メッセージを表示する
				if ("ad_non".equals(activity.selectedItem.rankName)) {
					activity.showMessage(activity.getString(R.string.ad_buy_end));
				} else {
					activity.showMessage(String.format(activity.getString(R.string.jem_buy_end), activity.selectedItem.rankMin));
				}
				// ヘッダ表示を更新する
				activity.refreshStatus();
				NetworkUtil.release();
			}
		}
	}
}
