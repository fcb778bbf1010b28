/*
 * Provides the shared behaviour of the game's screens, which subclasses inherit: lifecycle
 * handling, a status header, a navigation footer with banner ads, back-key dialogs and background
 * music control. On resume it checks that the app is initialized and restarts the menu music
 * unless the screen was locked. For screens other than battle and stage creation it then rebuilds
 * the header through refreshStatus, which also starts a thread that counts down food regeneration.
 * That thread and the UI share remainingMillis and GameState.userProfile, and the thread posts its
 * header updates back through handler. onPause or onDestroy interrupt the thread, and onStart and
 * onStop open and close a Google Analytics session.
 */
package com.nordemex.littleforce.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.LoadingDialog;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.AppUtil;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;

import java.util.Date;

import net.nend.android.NendAdView;

import org.apache.commons.lang.StringUtils;

/**
 * ベースクラス
 */
public abstract class BaseActivity extends Activity implements LocationListener{

	/**
	 * ヘッダーレイアウト
	 */
	public LinearLayout headerLayout;

	/**
	 * フッターレイアウト
	 */
	public RelativeLayout footerLayout;

	/**
	 * 広告レイアウト
	 */
	public LinearLayout adLayout;

	/**
	 * 携帯食表示領域
	 */
	protected TextView foodTimeText;

	/**
	 * ステージボタン
	 */
	protected Button stageButton;

	/**
	 * ユニットボタン
	 */
	protected Button unitButton;

	/**
	 * アイテムボタン
	 */
	protected Button itemButton;

	/**
	 * ショップボタン
	 */
	protected Button shopButton;

	/**
	 * ロードダイアログ
	 */
	protected LoadingDialog loadingDialog;

	/**
	 * カウントダウンスレッド
	 */
	private Thread countdownThread;

	/** キーガードマネージャー */
	private KeyguardManager keyguardManager;

	/**
	 * UIハンドラ
	 */
	private Handler handler = new Handler();

	/**
	 * 残りミリ秒数
	 */
	protected long remainingMillis = 0L;

	/**
	 * キーガードロック状態
	 */
	private boolean keyguardLocked = false;

	/**
	 * UIハンドラ
	 */
	public Handler uiHandler = new Handler();

	//////////////////////////////////////////////////
	// チェックメソッド
	//////////////////////////////////////////////////

	/**
	 * 情報が揃っているかをチェックする。
	 *
	 * @return 問題無ければtrue
	 */
	protected boolean isInitialized() {

		// Starts as true and becomes false only when AppUtil reports missing state, after the
		// redirect to the main screen.
		boolean validSession = true;

		if(!AppUtil.isInitialized()) {

			//情報が揃っていない場合、メイン画面へ戻る
			Intent intent = new  Intent(getApplicationContext(), MainActivity.class);
			// Set before starting MainActivity because onPause skips pausing the background music
			// while this flag is true and then clears it, so the music keeps playing across the
			// redirect.
			GameState.soundLoaded = true;
			startActivity(intent);
			// finish() removes this screen from the back stack; a caller that gets false must stop
			// its own setup, as onResume does.
			finish();

			validSession = false;
		}
		return validSession;
	}

	//////////////////////////////////////////////////
	// ライフサイクルメソッド
	//////////////////////////////////////////////////

	/**
	 * 生成時のイベント
	 *
	 * @param savedInstanceState 保存された状態
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Records whether the lock screen is showing at creation; onResume uses it to skip
		// starting music, and onPause reads it again.
		keyguardManager = (KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();

		//初期化処理
		initAppState();
		// Routes the hardware volume keys to the music stream, the stream the menu music is played
		// on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Both initializations run before super.onCreate, so they are done before a subclass
		// continues its own onCreate after calling super.
		BattleUtil.loadDrawableIds();

		//親クラス（ActivityのonCreate）を呼び出し
		super.onCreate(savedInstanceState);
	}

	/**
	 * アプリ状態初期化
	 */
	protected void initAppState() {

		// Subclasses may override this; onCreate calls it before the activity itself is created.
		AppUtil.initialize(getApplicationContext());
	}

	/**
	 * ヘッダーを設定する。
	 */
	public void refreshStatus() {

		//基本情報取得
		UserTable userTable = new UserTable(getApplicationContext());
		// Takes the first row of the user table as the current profile and replaces
		// GameState.userProfile; an empty result makes get(0) throw, and onResume's catch absorbs
		// it.
		GameState.userProfile = userTable.selectAll(null).get(0);

		//更新日時が無い場合
		if(GameState.userProfile.foodDate == null) {

			// A missing foodDate is stamped with the current time and stored, so the regeneration
			// timer starts at a full 15 minutes.
			ShipmentRecord tmpUser = new ShipmentRecord();
			tmpUser.userId = GameState.userProfile.userId;
			tmpUser.foodDate = new Date();
			userTable.update(null, tmpUser);
			GameState.userProfile.foodDate = tmpUser.foodDate;
		}

		// Time left until the next ration is 15 minutes (900000 ms) minus the time since foodDate.
		// Example: a foodDate 20 minutes ago gives 900000 - 1200000 = -300000.
		remainingMillis = 900000L - (System.currentTimeMillis() - GameState.userProfile.foodDate.getTime());
		if(remainingMillis < 0L) {

			// At the cap of 6 nothing is added and remainingMillis stays negative;
			// updateFoodStatus hides the timer in that case.
			if(GameState.userProfile.food < 6) {

				// Adds one ration for the first elapsed interval plus one for each further full 15
				// minutes. Example: 50 minutes elapsed gives -2100000; -2100000 / -900000 = 2,
				// plus 1 adds 3 rations.
				GameState.userProfile.food += (int)(remainingMillis / -900000L) + 1;

				// Clamps to the cap of 6 when the catch-up overshoots.
				if(GameState.userProfile.food > 6) GameState.userProfile.food = 6;

				ShipmentRecord tmpUser = new ShipmentRecord();
				tmpUser.userId = GameState.userProfile.userId;
				tmpUser.food = GameState.userProfile.food;
				// foodDate is reset to now and the timer to a full 15 minutes, so any partial
				// interval already elapsed toward the next ration is dropped.
				tmpUser.foodDate = new Date();
				userTable.update(null, tmpUser);
				GameState.userProfile.foodDate = tmpUser.foodDate;

				remainingMillis = 900000L;
			}
		}

		//ヘッダーLayoutを取得
		headerLayout = (LinearLayout) this.findViewById(R.id.ll_header);

		((TextView) this.findViewById(R.id.txt_food_label)).setTypeface(GameState.fontRegular);
		((TextView) this.findViewById(R.id.txt_exp_label)).setTypeface(GameState.fontRegular);
		((TextView) this.findViewById(R.id.txt_coin_label)).setTypeface(GameState.fontRegular);
		((TextView) this.findViewById(R.id.txt_jem_label)).setTypeface(GameState.fontRegular);

		//ユーザレベルを表示
		setTextById(R.id.txt_home_lv, "Lv " + GameState.userProfile.level.toString());

		//携帯食表示
		foodTimeText = (TextView) this.findViewById(R.id.txt_food_time);
		foodTimeText.setTypeface(GameState.fontRegular);
		// Draws the icons and the countdown from the remainingMillis just computed, so it must
		// follow that calculation.
		updateFoodStatus();

		//お金表示
		setTextById(R.id.txt_coin, DialogUtil.formatNumber(GameState.userProfile.priceD));

		//ジェム表示
		setTextById(R.id.txt_jem, DialogUtil.formatNumber(GameState.userProfile.priceB));

		//EXPバーの配分
		int unitHeight = (int)(14*GameState.density);
		// The two layouts split one bar by weight: ll_exp1 takes the filled share and ll_exp2 the
		// rest, and the two weights always sum to 1.
		LinearLayout expLayout1 = (LinearLayout)this.findViewById(R.id.ll_exp1);
		LinearLayout expLayout2 = (LinearLayout)this.findViewById(R.id.ll_exp2);

		//最上限のレベルでなければ、EXPの割合を表示
		LinearLayout.LayoutParams expLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, unitHeight);
		// The bar shows empty when baseStatuses has no entry for the next level, or when exp
		// divided by the next level's requiredExp is exactly 1.0.
		if(GameState.baseStatuses.get(GameState.userProfile.level + 1) == null || ((float)GameState.userProfile.exp / (float)GameState.baseStatuses.get(GameState.userProfile.level + 1).requiredExp) == 1.0F) {
			expLayout.weight = 0;
		} else {
			// The filled share is progress within the current level: (exp - required[level]) /
			// (required[level+1] - required[level]). Example: required 100 and 200 with exp 150
			// gives 50 / 100 = 0.5.
			expLayout.weight = ((float)(GameState.userProfile.exp - GameState.baseStatuses.get(GameState.userProfile.level).requiredExp) / (float)(GameState.baseStatuses.get(GameState.userProfile.level + 1).requiredExp - GameState.baseStatuses.get(GameState.userProfile.level).requiredExp));
		}
		expLayout1.setLayoutParams(expLayout);
		expLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, unitHeight);
		// Repeats the same test, so the remainder layout takes the full weight exactly when the
		// filled one gets none.
		if(GameState.baseStatuses.get(GameState.userProfile.level + 1) == null || ((float)GameState.userProfile.exp / (float)GameState.baseStatuses.get(GameState.userProfile.level + 1).requiredExp) == 1.0F) {
			expLayout.weight = 1;
		} else {
			// Complement of the share above; the 0.5 example gives 0.5 here too.
			expLayout.weight = 1-((float)(GameState.userProfile.exp - GameState.baseStatuses.get(GameState.userProfile.level).requiredExp) / (float)(GameState.baseStatuses.get(GameState.userProfile.level + 1).requiredExp - GameState.baseStatuses.get(GameState.userProfile.level).requiredExp));
		}
		expLayout2.setLayoutParams(expLayout);

		//クリックされた時のイベント
		findViewById(R.id.ll_header_exp).setOnClickListener(new NextLevelClickListener(this));
		// Each header area gets a new listener built with this activity; the listeners are bound
		// again on every refresh.
		findViewById(R.id.ll_header_coin).setOnClickListener(new CoinClickListener(this));
		findViewById(R.id.ll_header_jem).setOnClickListener(new JemClickListener(this));
		findViewById(R.id.ll_header_exit).setOnClickListener(new ExitClickListener(this));
		TextView exitText = (TextView)this.findViewById(R.id.txt_exit);
		exitText.setTypeface(GameState.fontRegular);
		exitText.setText("Exit");
		// The countdown thread is started only after foodTimeText and remainingMillis are set.
		findViewById(R.id.ll_header_food).setOnClickListener(new FoodClickListener(this));

		//カウントダウンスレッド開始
		startCountdownThread();
	}

	/**
	 * 携帯食の状態を更新する。
	 */
	public void updateFoodStatus() {

		// Exceptions are printed and swallowed, so a missing view or profile leaves the header
		// partly drawn and does not end the activity.
		try {

			//携帯食の数を表示
			setFoodIcon(R.id.vw_food_1, GameState.userProfile.food >= 1);
			// Slot n shows as full when food is at least n; food 4 fills slots 1 to 4 and leaves 5
			// and 6 empty.
			setFoodIcon(R.id.vw_food_2, GameState.userProfile.food >= 2);
			setFoodIcon(R.id.vw_food_3, GameState.userProfile.food >= 3);
			setFoodIcon(R.id.vw_food_4, GameState.userProfile.food >= 4);
			setFoodIcon(R.id.vw_food_5, GameState.userProfile.food >= 5);
			setFoodIcon(R.id.vw_food_6, GameState.userProfile.food >= 6);

			//携帯食回復時間
			if(GameState.userProfile.food >= 6) {

				// At the cap there is nothing to count down, so the timer is hidden rather than
				// showing a negative or stale value.
				foodTimeText.setVisibility(TextView.INVISIBLE);
			} else {

				// Formats remainingMillis as mm:ss. Example: 605000 ms is 605 s, which is 10
				// minutes and 5 seconds, shown as 10:05.
				foodTimeText.setText(new StringBuilder(String.format("%02d", (int)(remainingMillis/1000/60))).append(":").append(String.format("%02d", (int)(remainingMillis/1000%60))).toString());
				foodTimeText.setVisibility(TextView.VISIBLE);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * カウントダウンスレッドを開始する。
	 */
	public void startCountdownThread() {

		// カウントダウンスレッドが無い場合のみ生成
		if(countdownThread == null){

			// カウントダウンスレッド生成
			countdownThread = new Thread(
					new FoodCountdownRunnable(this));

			// カウントダウンスレッド開始
			countdownThread.start();
		}
	}

	/**
	 * 携帯食時間のカウントダウン
	 */
	protected void runCountdown() {

		// Loops once per second until the profile is null or the sleep is interrupted; view
		// updates are posted through handler rather than made directly.
		while(true) {

			// An interrupt during the sleep ends the loop; any other exception skips to the next
			// tick.
			try {

				//ユーザ情報が無い場合、終了
				if(GameState.userProfile == null) return;

				//休憩
				Thread.sleep(1000L);

				// This locks the same object as checkRefresh. The sleep comes before the lock, so
				// the lock is held only for the food update.
				synchronized(GameState.userProfile) {

					// At the cap the tick does nothing, so remainingMillis keeps its value and no
					// update is posted.
					if(GameState.userProfile.food == 6) continue;

					//携帯食表示更新
					handler.post(new FoodStatusRunnable(this));

					//残り秒数
					remainingMillis -= 1000L;

					//１５分でカウントアップ
					if(remainingMillis < 0L) {

						// The thread adds only one ration per expiry. Catching up on several
						// intervals happens in refreshStatus.
						GameState.userProfile.food ++;

						if(GameState.userProfile.food > 6) GameState.userProfile.food = 6;

						// The new count and a fresh foodDate are stored each time a ration is
						// added, so refreshStatus later measures elapsed time from this moment.
						UserTable userTable = new UserTable(getApplicationContext());
						ShipmentRecord tmpUser = new ShipmentRecord();
						tmpUser.userId = GameState.userProfile.userId;
						tmpUser.food = GameState.userProfile.food;
						tmpUser.foodDate = new Date();
						userTable.update(null, tmpUser);
						GameState.userProfile.foodDate = tmpUser.foodDate;

						// Starts the next 15-minute interval.
						remainingMillis = 900000L;
					}
				}

			} catch(InterruptedException e) {
				break;
			} catch(Exception e) {
				continue;
			}
		}
	}

	/**
	 * フッターを設定する。
	 */
	protected void setupFooter() {

		// フッターを取得
		footerLayout = (RelativeLayout) this.findViewById(R.id.ll_footer);

		// 広告レイアウトを取得
		adLayout = (LinearLayout) this.findViewById(R.id.ll_ad);
		// A weightB of 1 hides the ad area entirely, and 0 shows it and adds a banner below; any
		// other value shows the area but adds no ad.
		adLayout.setVisibility(GameState.userProfile.weightB == 1 ? LinearLayout.GONE : LinearLayout.VISIBLE);

		//広告の設定
		if(GameState.userProfile.weightB == 0) {

			// Japanese-language profiles get a nend banner; every other language, null included,
			// gets an AdMob banner.
			if("ja".equals(GameState.userProfile.language)) {

				//Nend
				//広告作成と広告コードの設定
				NendAdView nendAdView = new NendAdView(getApplicationContext(), this.getResources().getInteger(R.integer.nend_id), getResources().getString(R.string.nend_key));
				adLayout.addView(nendAdView);
				nendAdView.loadAd();

			} else {

				//AdMob
				//広告作成と広告コードの設定
				AdView mAdView = new AdView(this);
				// The unit id and size are set before loadAd, as the Mobile Ads SDK requires.
				mAdView.setAdUnitId(getResources().getString(R.string.admob_id_banner));
				mAdView.setAdSize(AdSize.BANNER);
				adLayout.addView(mAdView);
				//広告のロード
				mAdView.loadAd(new AdRequest.Builder().build());
			}
		}

		//ボタンの押下時処理
		stageButton = (Button) this.findViewById(R.id.btn_footer_stage);
		// Each footer button may be absent from a layout and is then skipped. The screen-class
		// tests compare exact classes, so a subclass of one of these screens still gets the
		// listener and none of the highlighted backgrounds below.
		if(stageButton != null) {

			//クリック処理を設定
			if(StageActivity.class != getClass()) stageButton.setOnClickListener(new StageStartClickListener(this));
		}

		unitButton = (Button) this.findViewById(R.id.btn_footer_unit);
		if(unitButton != null) {

			//クリック処理を設定
			if(UnitActivity.class != getClass()) unitButton.setOnClickListener(new UnitOpenClickListener(this));
 		}

		itemButton = (Button) this.findViewById(R.id.btn_footer_item);
		if(itemButton != null) {

			//クリック処理を設定
			if(ItemActivity.class != getClass()) itemButton.setOnClickListener(new ItemLaunchListener(this));
		}

		shopButton = (Button) this.findViewById(R.id.btn_footer_shop);
		if(shopButton != null) {

			//クリック処理を設定
			if(ShopActivity.class != getClass()) shopButton.setOnClickListener(new ShopLaunchListener(this));
		}

		//現在の画面に応じたフッター背景
		if(StageActivity.class == getClass()) {

			// These four screens' layouts must contain all four footer buttons, since the
			// backgrounds are set without null checks.
			stageButton.setBackgroundResource(R.drawable.stage_footer_stage);
			unitButton.setBackgroundResource(R.drawable.btn_stage_footer_unit);
			itemButton.setBackgroundResource(R.drawable.btn_stage_footer_item);
			shopButton.setBackgroundResource(R.drawable.btn_stage_footer_shop);

		} else if(UnitActivity.class == getClass()) {

			stageButton.setBackgroundResource(R.drawable.btn_unit_footer_stage);
			unitButton.setBackgroundResource(R.drawable.unit_footer_unit);
			itemButton.setBackgroundResource(R.drawable.btn_unit_footer_item);
			shopButton.setBackgroundResource(R.drawable.btn_unit_footer_shop);

		} else if(ItemActivity.class == getClass()) {

			stageButton.setBackgroundResource(R.drawable.btn_item_footer_stage);
			unitButton.setBackgroundResource(R.drawable.btn_item_footer_unit);
			itemButton.setBackgroundResource(R.drawable.item_footer_item);
			shopButton.setBackgroundResource(R.drawable.btn_item_footer_shop);

		} else if(ShopActivity.class == getClass()) {

			stageButton.setBackgroundResource(R.drawable.btn_shop_footer_stage);
			unitButton.setBackgroundResource(R.drawable.btn_shop_footer_unit);
			itemButton.setBackgroundResource(R.drawable.btn_shop_footer_item);
			shopButton.setBackgroundResource(R.drawable.shop_footer_shop);
		}
	}

	/**
	 * ラベルを設定する。
	 *
	 * @param labelView ラベル
	 * @param valueStr 値
	 */
	protected void setTextWithFont(TextView labelView, String valueStr) {

		labelView.setTypeface(GameState.fontRegular);
		labelView.setText(valueStr);
	}

	/**
	 * テキストを設定する。
	 *
	 * @param id ID
	 * @param valueStr 値
	 */
	protected void setTextById(int id, String valueStr) {

		// Looks the view up in this activity's current layout; the id must name a TextView present
		// there.
		TextView textView = (TextView)this.findViewById(id);
		textView.setTypeface(GameState.fontRegular);
		textView.setText(valueStr);
	}

	/**
	 * 食事アイコンを設定する。
	 *
	 * @param id ID
	 * @param isFood 食事の有無
	 */
	protected void setFoodIcon(int id, boolean isFood) {

		View foodView = this.findViewById(id);
		if(isFood) {
			// The slot's background, not an image, carries the full or empty state.
			foodView.setBackgroundResource(R.drawable.header_food_exist);
		} else {
			foodView.setBackgroundResource(R.drawable.header_food_empty);
		}
	}

	//////////////////////////////////////////////////
	// イベント処理
	//////////////////////////////////////////////////

	/**
	 * アプリ終了時の処理を行う。
	 */
	protected void handleBackPress() {

		//アプリ終了ダイアログの表示
		ActionDialog actionDialog = new ActionDialog(this, GameState.screenWidth, GameState.screenHeight);

		// Cases are tried in order: battle, stage creation, a Stage screen whose twitterWebView2
		// or tweetWebView shows a page other than about:blank (back then reloads the online view
		// and blanks that page), and finally the exit dialog. A battle that has already ended gets
		// nothing from back here.
		if(this instanceof BattleActivity) {

			if(!((BattleActivity)this).surfaceView.getBattleEndFlg()) {

				//戦闘中断。その間の挙動も止める
				((BattleActivity)this).surfaceView.pause();

				//OKボタン
				actionDialog.setMessage(getString(R.string.battle_finish));
				// The battle view is paused before the dialog is shown; the confirm button gets a
				// listener holding both this activity and the dialog.
				actionDialog.actionButton.setOnClickListener(new BattleExitConfirmListener(this, actionDialog));
				actionDialog.show();
			}

		} else if(this instanceof StageCreateActivity) {

			//新規作成終了
			actionDialog.setMessage(getString(R.string.online_stage_regist_finish));
			actionDialog.actionButton.setOnClickListener(new ExitConfirmListener(this, actionDialog));
			actionDialog.show();

		} else if(this instanceof StageActivity &&
				((StageActivity)this).stagePagerAdapter != null &&
				((StageActivity)this).stagePagerAdapter.twitterWebView2 != null &&
				!StringUtils.equals(((StageActivity)this).stagePagerAdapter.twitterWebView2.getUrl(), "about:blank")) {

			((StageActivity)this).stagePagerAdapter.refreshOnlineView();
			((StageActivity)this).stagePagerAdapter.twitterWebView2.loadUrl("about:blank");

		} else if(this instanceof StageActivity &&
				((StageActivity)this).stagePagerAdapter != null &&
				((StageActivity)this).stagePagerAdapter.tweetWebView != null &&
				!StringUtils.equals(((StageActivity)this).stagePagerAdapter.tweetWebView.getUrl(), "about:blank")) {

			((StageActivity)this).stagePagerAdapter.refreshOnlineView();
			((StageActivity)this).stagePagerAdapter.tweetWebView.loadUrl("about:blank");

		} else {

			//アプリ終了
			actionDialog.setMessage(getString(R.string.appli_finish));
			// Only the app-exit dialog loads an ad.
			actionDialog.loadAd();

			//OKボタン
			actionDialog.actionButton.setOnClickListener(new ExitAppListener(this, actionDialog));
			actionDialog.show();
		}
	}

	/**
	 * メッセージを表示する。
	 *
	 * @param message メッセージ
	 */
	public void showMessage(String message) {

		// Posting through handler lets callers on other threads request a dialog; the runnable
		// runs on the looper of the thread that built this activity.
		handler.post(new DialogMessageRunnable(this, message));
	}

	/**
	 * ロードダイアログを表示する。
	 *
	 * @param message メッセージ
	 */
	public void showProgress(String message) {

		//表示中でなければ表示
		if(loadingDialog == null || !loadingDialog.isShowing()) {
			// Nothing is posted while loadingDialog exists and is showing.
			handler.post(new ProgressDialogRunnable(this, message));
		}
	}

	/**
	 * ロードダイアログを閉じる。
	 */
	public void hideProgress() {

		if(loadingDialog != null && loadingDialog.isShowing()) {
			// With no dialog, or one already hidden, the call does nothing.
			handler.post(new DismissDialogRunnable(this));
		}
	}

	/**
	 * APIエラーの場合、エラー画面へ遷移する。
	 *
	 * @param appUpdateFlg エラーフラグ（"1"で種別1）
	 * @param masterUpdateFlg エラーフラグ（"1"で種別2）
	 *
	 * @return エラーの場合true
	 */
	public boolean checkUpdate(String appUpdateFlg, String masterUpdateFlg) {

		boolean result = true;
		int errorType;

		// The app flag wins: when both flags are "1" the error type is 1.
		if("1".equals(appUpdateFlg)) {
			errorType = 1;
		} else if("1".equals(masterUpdateFlg)) {
			errorType = 2;
		} else {
			errorType = 0;
		}

		// On an error MainActivity receives the type under the API_ERROR extra and this screen
		// finishes; true tells the caller to stop its own work.
		if(errorType > 0) {

			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.putExtra("API_ERROR", errorType);
			startActivity(intent);
			finish();

		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 位置情報が変わったら呼び出される。
	 */
	@Override
	public void onLocationChanged(Location location){}

	/**
	 * GPSが利用できなくなったら呼び出される。
	 */
	@Override
	public void onProviderDisabled(String arg0){}

	/**
	 * GPSが利用できたら呼び出される。
	 */
	@Override
	public void onProviderEnabled(String arg0){}

	/**
	 * 位置情報の利用可否が変わったら呼び出される。
	 */
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2){}

	//////////////////////////////////////////////////
	// イベント処理
	//////////////////////////////////////////////////

	/**
	 * 戻るキーの押下時処理を設定する。
	 *
	 * @param keyCode キーコード
	 * @param event キーイベント
	 *
	 * @return 処理結果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		boolean result = false;

		// Back is consumed here and never reaches the default Activity handling, so the screen
		// does not close on its own.
		if(KeyEvent.KEYCODE_BACK == keyCode){

			//戻るキー押下
			handleBackPress();
			result = true;

		} else {

			//親クラスの呼び出し
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	//////////////////////////////////////////////////
	// ライフサイクルメソッド
	//////////////////////////////////////////////////

	/**
	 * リソースの解放などにより停止する。
	 */
	@Override
	public void onDestroy() {

		// Drops the view and dialog references and interrupts the countdown thread, whose sleep
		// then throws and ends its loop.
		try {

			headerLayout = null;
			footerLayout = null;
			adLayout = null;
			foodTimeText = null;
			stageButton = null;
			unitButton = null;
			itemButton = null;
			shopButton = null;

			loadingDialog = null;

			//カウントダウンスレッドがあれば停止
			if(countdownThread != null) {
				countdownThread.interrupt();
				countdownThread = null;
			}

		} catch(Exception e) {
		}

		//親クラスの呼び出し
		super.onDestroy();
	}

	/**
	 * 再開された場合に呼び出される。
	 */
	@Override
	public void onResume() {

		// Full-screen mode is applied on every resume, before the initialization check.
		try {

			//フルスクリーンモードに設定
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			//アプリチェック (a subclass whose own check failed is already finishing)
			if(isFinishing() || !isInitialized()) {
				// Activity requires super.onResume, so it is still called here when the check
				// fails or the screen is finishing, and the rest of the setup is skipped.
				super.onResume();
				return;
			}

			//ロックされていない場合、BGMを更新
			if(!keyguardLocked) {

				//BGMのインスタンス生成
				updateBackgroundMusic();
			}

			//ヘッダーの生成
			if(!(this instanceof BattleActivity) && !(this instanceof StageCreateActivity)) {

				//ヘッダー生成
				refreshStatus();
				//ユーザ情報更新チェック
				checkRefresh();
			}

		} catch(Exception e) {
		}
		//親クラスの呼び出し
		super.onResume();
	}

	/**
	 * 一時停止された場合に呼び出される。
	 */
	@Override
	public void onPause() {

		//BGMを一時停止
		if(!GameState.soundLoaded && GameState.bgmPlayer != null && GameState.bgmPlayer.isPlaying()) {
			// Music pauses when the screen is left unless soundLoaded was set, as isInitialized
			// does before it redirects; the flag covers one pause only.
			GameState.bgmPlayer.pause();
		}
		GameState.soundLoaded = false;
		// Read again at pause, so the next onResume decides about music from the lock state at
		// this moment.
		keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();

		//親クラスの呼び出し
		super.onPause();

		//カウントダウンスレッドがあれば停止
		if(!(this instanceof BattleActivity) && !(this instanceof StageCreateActivity) && countdownThread != null) {
			// Battle and stage-creation screens leave their thread to onDestroy; other screens
			// stop it here, and with the field cleared, refreshStatus starts a new thread on
			// resume.
			countdownThread.interrupt();
			countdownThread = null;
		}
	}

	//////////////////////////////////////////////////
	// ユーティリティ
	//////////////////////////////////////////////////

	/**
	 * 開始処理の場合のGoogle Analytics利用を行う。
	 */
	@Override
	public void onStart() {

		//親クラスの呼び出し
		super.onStart();
		//GoogleAnalyticsのセッションを開始し、計測します。
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * 終了処理の場合のGoogle Analytics利用を行う。
	 */
	@Override
	public void onStop() {

		//親クラスの呼び出し
		super.onStop();
		//GoogleAnalyticsのセッションを終了し、計測します
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * 計測イベントを送信する。
	 *
	 * @param category カテゴリ
	 * @param action アクション
	 * @param label ラベル
	 */
	public void sendEvent(String category, String action, String label) {
		//Google Analyticsを利用する
		EasyTracker.getInstance(this).send(MapBuilder.createEvent(category, action, label, null).build());
	}

	/**
	 * ユーザのリフレッシュ状態を確認する
	 */
	protected void checkRefresh() {

		// Takes the profile's lock while reading lastUpdateDate, the same lock the countdown
		// thread holds for its food update.
		if(GameState.userProfile != null) {

			synchronized(GameState.userProfile) {

				// Whole minutes since lastUpdateDate. Example: 31 minutes clears tweetPending and
				// starts a refresh, 20 minutes only starts the refresh, and 10 does neither.
				long minuteTime = (System.currentTimeMillis() - GameState.userProfile.lastUpdateDate.getTime()) / 60000;
				if(minuteTime >= 30) GameState.tweetPending = false;

				if(minuteTime >= 15) {

					//最後の実行日時から15分以上経過したらリフレッシュ
					new Thread(new UserUpdateTask(this)).start();
				}
			}
		}
	}

	/**
	 * BGMを更新する。
	 */
	public void updateBackgroundMusic() {

		// A soundFlag of 0 releases both players and clears them from GameState; any other value
		// releases only subBgmPlayer and makes sure the menu music is playing.
		try {

			if(GameState.userProfile.soundFlag == 0) {

				if(GameState.bgmPlayer != null) {
					//選択画面の音楽停止
					GameState.bgmPlayer.stop();
					// reset and release free the player's resources, and clearing the field tells
					// later calls to create a new one.
					GameState.bgmPlayer.reset();
					GameState.bgmPlayer.release();
					GameState.bgmPlayer = null;
				}

				if(GameState.subBgmPlayer != null) {
					//ゲームの音楽停止
					GameState.subBgmPlayer.stop();
					GameState.subBgmPlayer.reset();
					GameState.subBgmPlayer.release();
					GameState.subBgmPlayer = null;
				}

			} else {

				//ゲームの音楽停止
				if(GameState.subBgmPlayer != null) {
					GameState.subBgmPlayer.stop();
					GameState.subBgmPlayer.reset();
					GameState.subBgmPlayer.release();
					GameState.subBgmPlayer = null;
				}

				// A player that is already playing is left alone, so resuming another menu screen
				// does not restart the track.
				if(GameState.bgmPlayer == null || !GameState.bgmPlayer.isPlaying()) {

					AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					// The player is created lazily and then shared through GameState between
					// activities.
					if(GameState.bgmPlayer == null) createMenuMusic();
					GameState.bgmPlayer.setLooping(true);
					GameState.bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					GameState.bgmPlayer.setVolume(volume, volume);
					GameState.bgmPlayer.start();
				}
			}

		} catch(Exception e) {
			// Any failure is printed and swallowed, and the music state stays as far as it got.
			e.printStackTrace();
		}
	}

	/**
	 * メニュー音楽を生成する。
	 */
	protected void createMenuMusic() {

		// MediaPlayer.create returns an already prepared player, so start can follow without
		// prepare; it returns null when creation fails, and the setLooping call after it then
		// throws into updateBackgroundMusic's catch.
		GameState.bgmPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.menu);
	}

	/**
	 * Viewを解放する。
	 *
	 * @param parentView 親View
	 */
	protected void releaseViews(View parentView) {

		// 種類別に実行される
		if(parentView instanceof ImageView) {

			((ImageView)parentView).setImageDrawable(null);
			((ImageView)parentView).setOnClickListener(null);
			parentView.setBackgroundDrawable(null);

		} else if(parentView instanceof SeekBar) {

			((SeekBar)parentView).setProgressDrawable(null);
			((SeekBar)parentView).setThumb(null);
			parentView.setBackgroundDrawable(null);

		} else if(parentView instanceof Button) {

			((Button)parentView).setTypeface(null);
			((Button)parentView).setOnClickListener(null);

		} else if(parentView instanceof LinearLayout) {

			((LinearLayout)parentView).setOnClickListener(null);
		}

		// ViewGroup配下に存在する場合、子View毎に再帰処理
		if(parentView instanceof ViewGroup) {

			// Every descendant is visited; a LinearLayout has its listener cleared above and its
			// children walked here.
			ViewGroup viewGroup = (ViewGroup)parentView;
			int count = viewGroup.getChildCount();
			for(int i = 0; i < count; i++) {
				releaseViews(viewGroup.getChildAt(i));
			}
		}
	}
}
