/*
 * Shop screen. onCreate returns early when isInitialized is false. Otherwise it sets the layout,
 * starts billing setup and builds a fixed list of 13 items, registering each by name in shopItems.
 * It groups the items six to a page for the ViewPager and wires the arrow buttons, whose
 * visibility follows pageNo and the adapter count. A purchase sends selectedItem's name as the
 * product id, and billing replies come back through onActivityResult into IabHelper.
 * PurchaseRunnable reports a purchase state to the server from a background thread.
 */
package com.nordemex.littleforce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.ShopPagerAdapter;
import com.nordemex.littleforce.api.ChargeItemLogEntryCreator;
import com.nordemex.littleforce.api.result.ChargeItemLogEntryResult;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.shopitem.Layout;
import com.nordemex.littleforce.shopitem.Rank;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;
import com.nordemex.littleforce.util.StageUnlocker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ショップ画面
 */
public class ShopActivity extends BaseActivity {

	/** 課金リクエストコード */
	private static final int PURCHASE_REQUEST_CODE = 10001;

	/** 課金ヘルパー */
	IabHelper billingHelper;

	/** 消費完了リスナー */
	IabHelper.OnConsumeFinishedListener consumeListener = new ShopConsumeListener(this);

	/** 所持商品照会リスナー */
	IabHelper.QueryInventoryFinishedListener purchaseListener = new ShopPurchaseSetupListener(this);

	/** 選択中の商品 */
	public Rank selectedItem;

	/** 商品一覧（キーは商品名） */
	public Map<String, Rank> shopItems = new HashMap<String, Rank>();

	/** ページ番号 */
	int pageNo = 0;

	/**
	 * These are set only after the early return in onCreate; updateArrowVisibility reads them, so
	 * it needs a full onCreate first.
	 */
	ShopPagerAdapter adapter;
	Button leftButton;
	Button rightButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session, onCreate returns before the layout is set.
		if (!isInitialized()) {
			return;
		}

		// Window features have to be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_shop);

		setupFooter();
		updateBackgroundMusic();

		// 課金のセットアップ
		billingHelper = new IabHelper(this, "YOUR_BASE64_PUBLIC_KEY");
		// Setup reports its outcome to ShopSetupListener.
		billingHelper.startSetup(new ShopSetupListener(this));

		// 商品一覧（6件で1ページ）
		List<Rank> items = new ArrayList<Rank>();
		// Kind 1 covers ad removal and the jem packs, 2 the coin packs, 3 alchemy, 4 stage_fast
		// and 5 lv_limit. For a jem pack, amount equals the pack size; for example, jem_55 passes
		// 55.
		items.add(createItem(1, "ad_non", getString(R.string.ad_delete), 0, 0, R.drawable.btn_shop_ad));
		items.add(createItem(1, "jem_10", getString(R.string.jem_10), 10, 0, R.drawable.btn_shop_jem_10));
		items.add(createItem(1, "jem_55", getString(R.string.jem_55), 55, 0, R.drawable.btn_shop_jem_55));
		items.add(createItem(1, "jem_150", getString(R.string.jem_150), 150, 0, R.drawable.btn_shop_jem_150));
		items.add(createItem(1, "jem_300", getString(R.string.jem_300), 300, 0, R.drawable.btn_shop_jem_300));
		items.add(createItem(1, "jem_500", getString(R.string.jem_500), 500, 0, R.drawable.btn_shop_jem_500));
		// Each coin label fills the string with the formatted coin count plus " COIN" and the jem
		// price, for example 200000 and 20.
		items.add(createItem(2, "coin_20", getString(R.string.buy_coin, DialogUtil.formatNumber(200000) + " COIN", 20), 200000, 20, R.drawable.btn_shop_coin_20));
		items.add(createItem(2, "coin_25", getString(R.string.buy_coin, DialogUtil.formatNumber(250000) + " COIN", 25), 250000, 25, R.drawable.btn_shop_coin_25));
		items.add(createItem(2, "coin_100", getString(R.string.buy_coin, DialogUtil.formatNumber(1000000) + " COIN", 100), 1000000, 100, R.drawable.btn_shop_coin_100));
		items.add(createItem(2, "coin_200", getString(R.string.buy_coin, DialogUtil.formatNumber(2000000) + " COIN", 200), 2000000, 200, R.drawable.btn_shop_coin_200));
		items.add(createItem(3, "alchemy", getString(R.string.alchemy_desc), 0, Constant.CHANGE_ALCHEMY_JEM, R.drawable.btn_shop_alchemy));
		items.add(createItem(4, "stage_fast", getString(R.string.stage_fast_desc), 0, 100, R.drawable.btn_shop_stage_fast));
		items.add(createItem(5, "lv_limit", getString(R.string.lv_limit_desc), 0, 100, R.drawable.btn_shop_lv_limit));

		List<Layout> pages = new ArrayList<Layout>();
		// Pages start every six items, so 13 items give pages starting at 0, 6 and 12. The last
		// page holds only lv_limit, with its other five slots null.
		for (int i = 0; i < items.size(); i += 6) {
			Layout page = new Layout();
			// topRank is never null because i is always below the item count.
			page.topRank = items.get(i);
			page.upperRank = i + 1 < items.size() ? items.get(i + 1) : null;
			page.middleRank = i + 2 < items.size() ? items.get(i + 2) : null;
			page.lowerRank = i + 3 < items.size() ? items.get(i + 3) : null;
			page.bottomRank = i + 4 < items.size() ? items.get(i + 4) : null;
			page.fallbackRank = i + 5 < items.size() ? items.get(i + 5) : null;
			pages.add(page);
		}

		// ページャー
		ViewPager pager = (ViewPager) findViewById(R.id.vp_shop);
		adapter = new ShopPagerAdapter(this, pages);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		// 矢印ボタン
		leftButton = (Button) findViewById(R.id.btn_arrow_left);
		rightButton = (Button) findViewById(R.id.btn_arrow_right);
		leftButton.setOnClickListener(new PrevPageClickListener(this, pager));
		rightButton.setOnClickListener(new NextPageClickListener(this, pager));
		// Called once here with pageNo 0, which hides the left arrow.
		updateArrowVisibility();
	}

	/**
	 * 商品を作成し、一覧に登録する
	 */
	private Rank createItem(int kind, String name, String message, int amount, int jemPrice, int drawableId) {
		// The Rank fields are used under their own names: rankOrder holds the kind, rankName the
		// id, rankIcon the text, rankMin the amount, rankMax the jem price and rankPoints the
		// drawable.
		Rank item = new Rank();
		item.rankOrder = kind;
		item.rankName = name;
		item.rankIcon = message;
		item.rankMin = amount;
		item.rankMax = jemPrice;
		item.rankPoints = drawableId;
		// A repeated name would replace the earlier map entry, while the list would keep both
		// items.
		shopItems.put(name, item);
		return item;
	}

	/**
	 * 矢印の表示を更新する
	 */
	public void updateArrowVisibility() {
		if (pageNo > 0) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
		}

		// Example: with an adapter count of 3, the right arrow shows on pages 0 and 1 and is
		// hidden on page 2.
		if (pageNo < adapter.getCount() - 1) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 課金フローを開始する
	 */
	public void launchPurchase() {
		// selectedItem must be set before this call; its rankName is the product id sent to
		// billing, and PURCHASE_REQUEST_CODE lets handleActivityResult recognize the reply.
		billingHelper.launchPurchaseFlow(this, selectedItem.rankName, PURCHASE_REQUEST_CODE, new ShopPurchaseListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that billing does not handle go to the default handling.
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// billingHelper is null when onCreate returned early or after onDestroy, and then
			// every result goes straight to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		if (isInitialized()) {
			// Unlocking happens before the superclass resume, and only after a full onCreate.
			StageUnlocker.unlockStage(this, 4);
			super.onResume();
		} else {
			super.onResume();
		}
	}

	@Override
	public void onDestroy() {
		// Failures while releasing are swallowed so super.onDestroy still runs.
		try {
			releaseViews(findViewById(R.id.root));
			if (billingHelper != null) {
				billingHelper.dispose();
				billingHelper = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * 課金ログをサーバーに送信する
	 */
	class PurchaseRunnable implements Runnable {

		/**
		 * The purchase state is sent exactly as given; ShopConsumeListener passes 0 after a
		 * successful consume.
		 */
		private final int purchaseState;
		private final String itemId;

		PurchaseRunnable(int purchaseState, String itemId) {
			this.purchaseState = purchaseState;
			this.itemId = itemId;
		}

		@Override
		public void run() {
			try {
				StringBuilder sb = new StringBuilder();
				// The values are joined as key=value pairs separated by & to form the request
				// body.
				sb.append("token=").append(GameState.userProfile.token).append("&");
				sb.append("app_ver=").append(GameState.appVersion).append("&");
				// masterVersion has to be non-null; a null here, like any other failure, lands in
				// the catch, and no log is sent.
				sb.append("mst_ver=").append(GameState.userProfile.masterVersion.toString()).append("&");
				sb.append("item_id=").append(itemId).append("&");
				sb.append("purchase_state=").append(purchaseState);

				// 送信する
				String json = HttpUtil.request("https://game.example/api/charge_item_log_entry.php", sb.toString());
				// The reply is parsed through ChargeItemLogEntryCreator, and only its status is
				// logged, or null when parsing yields nothing.
				ChargeItemLogEntryResult result = new GsonBuilder().registerTypeAdapter(ChargeItemLogEntryResult.class, new ChargeItemLogEntryCreator()).create().fromJson(json, ChargeItemLogEntryResult.class);
				Log.d("billing", "Charge log: " + (result == null ? null : result.status));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
