/*
 * Sets up and drives the battle screen: onCreate stops any running background music and reads the
 * stage id, difficulty and online flag from the Intent. It then builds the stage leader either
 * from the local stage table or from GameState.currentStage, loads the player leader, player units
 * and enemy units, wires listeners, dialogs and the GL surface view, and finally publishes itself
 * as GameState.battleActivity. Later calls from other code use the fields prepared here:
 * updateUnitStatus reads currentUnit and unitRevealed, showMessage and postUpdate hand UI work to
 * the main-thread handler, and showResultDialog opens the end-of-battle popup.
 */
package com.nordemex.littleforce.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.child.stageget.Unit;
import com.nordemex.littleforce.api.result.UserUpdateResult;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.database.master.CategoryDao;
import com.nordemex.littleforce.database.master.UnitMasterDao;
import com.nordemex.littleforce.dialog.BattleOrderDialog;
import com.nordemex.littleforce.dialog.BattleResultDialog;
import com.nordemex.littleforce.dialog.BattleSettingDialog;
import com.nordemex.littleforce.shopitem.Squad;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.dto.SkillRow;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.DateUtils;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.view.BattleGLSurfaceView;
import com.nordemex.littleforce.view.GameRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * バトル画面
 * 
 */
@SuppressLint("NewApi")
public class BattleActivity extends BaseActivity {

	public BattleGLSurfaceView surfaceView;

	/**
	 * ステージID
	 */
	public Integer areaId;

	/**
	 * ステージ難易度
	 */
	public Integer stageLevel;

	/**
	 * コストリミット
	 */
	public int costLimit;

	/**
	 * ゲームスピード
	 */
	int battleSpeed = 1;

	/**
	 * Created when the activity object is built, so it is bound to that thread's looper and every
	 * post runs on the UI thread.
	 */
	Handler handler = new Handler();

	public BattleSettingDialog settingDialog;
	public BattleOrderDialog orderDialog;

	public Unit2 currentUnit; // 選択中のユニット
	public Unit2 playerBase; // プレイヤーリーダー
	public List<Unit2> allUnits; // 全ユニット
	public List<Unit2> playerUnits; // ステージ・難易度ごとのユニット
	public List<Unit2> enemyUnits; // 敵ユニット

	/**
	 * ユニット詳細
	 */
	public BattleOrder unitDetail;

	public Button settingButton; // 設定ボタン
	public Button orderButton; // 指示ボタン
	public Button speedButton; // スピードボタン

	public Unit2 enemyForce; // 敵フォース

	/**
	 * Not read or written anywhere in this class.
	 */
	public boolean inBattle;

	/**
	 * クリア済みチェック
	 */
	private boolean unitRevealed;

	/**
	 * バトル準備レイアウト
	 */
	public LinearLayout menuLayout;

	/**
	 * 準備レイアウト
	 */
	public LinearLayout prepareLayout;

	/**
	 * コスト残り表示
	 */
	public TextView costText;

	/**
	 * ユニット選択レイアウト
	 */
	public LinearLayout unitSelectLayout;

	/**
	 * ユニットセットレイアウト
	 */
	public LinearLayout unitSetLayout;

	/**
	 * 準備表示テキスト
	 */
	private TextView prepareText;

	/**
	 * ステータスユニット
	 */
	public TextView unitStatusText;

	/**
	 * ユニットイメージ
	 */
	public ImageView unitImage;

	/**
	 * 攻撃メッセージレイアウト
	 */
	LinearLayout msgLayout;

	/**
	 * 攻撃メッセージテキスト
	 */
	TextView msgText;

	private Thread messageThread;

	public Integer online;

	public BattleResultDialog resultDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ログイン済みかチェック
		// When the session check fails, onCreate returns before any layout or field is set up, so
		// every later callback must tolerate null fields such as surfaceView.
		if (!isInitialized()) {
			return;
		}

		// The old player is stopped, reset, released and nulled so nothing later reuses a released
		// MediaPlayer.
		if (GameState.bgmPlayer != null) {
			GameState.bgmPlayer.stop();
			GameState.bgmPlayer.reset();
			GameState.bgmPlayer.release();
			GameState.bgmPlayer = null;
		}

		GameState.dataCache = null;

		GameState.currentScreen = Constant.BATTLE_PTN_START;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_battle);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		// Missing extras fall back to stage 1, difficulty 0 and offline (0).
		areaId = intent.getIntExtra("STAGE_ID", 1);
		stageLevel = intent.getIntExtra("STAGE_LV", 0);
		online = intent.getIntExtra("STAGE_ONLINE", 0);
		// Online battles are built from GameState.currentStage, so areaId and stageLevel are
		// nulled and the local stage tables are not used.
		if (online == 1) {
			// 現在のオンラインバトルのステータスがない場合は終了
			if (GameState.currentStage == null) {
				finish();
				return;
			}
			areaId = null;
			stageLevel = null;
		}

		// Only filled in when still null, so a sound setting chosen earlier in the session is
		// kept.
		if (GameState.seEnabled == null) {
			GameState.seEnabled = (GameState.userProfile.soundFlag == 1);
		}

		CategoryDao stageDao = new CategoryDao(getApplicationContext());
		Squad searchSquad = new Squad();

		searchSquad.leader = new Stage2();
		searchSquad.leader.stageId = areaId;

		Squad squad = null;
		if (online != 1) {
			List<Squad> squads = stageDao.searchStages(null, searchSquad);
			// The first stage matching areaId is used; an empty result makes get(0) throw
			// IndexOutOfBoundsException.
			squad = squads.get(0);
		} else {
			squad = new Squad();
			squad.leader = new Stage2();
			squad.leader.hp = Integer.valueOf(GameState.currentStage.hp);
			squad.leader.op = Integer.valueOf(GameState.currentStage.op);
			squad.leader.lv = Integer.valueOf(GameState.currentStage.lv);
		}
		// Integer division groups leader levels in threes, e.g. lv 1–3 give 1, lv 4 gives 2, lv 10
		// gives 4; lv 0 also gives 1 because (-1)/3 truncates to 0.
		costLimit = (squad.leader.lv - 1) / 3 + 1;

		UnitDao unitDao = new UnitDao(getApplicationContext());
		playerBase = unitDao.findBaseLevel(null, GameState.userProfile.level); // リーダー
		// The leader starts with its whole armor cost free: maxCost and remainingCost begin equal,
		// matching the "COST n/n" label set below.
		playerBase.mpTotal = playerBase.armor.op;
		playerBase.maxCost = playerBase.armor.cost;
		playerBase.remainingCost = playerBase.armor.cost;

		if (online != 1) {
			playerUnits = unitDao.queryStageUnits(null, areaId, stageLevel, null);

			// クリア済みの場合
			if (squad.leader.clearFlag == 1 && stageLevel == Constant.STAGE_KBN_NORMAL || squad.leader.hard == 1 && stageLevel == Constant.STAGE_KBN_HARD || squad.leader.hell == 1 && stageLevel == Constant.STAGE_KBN_HELL) {
				unitRevealed = true;
			}

			// 該当難易度のユニットがなければ一つ下の難易度から取得
			if (playerUnits.size() == 0 && stageLevel >= 1) {
				playerUnits = unitDao.queryStageUnits(null, areaId, stageLevel - 1, null);
			}

			// 各ユニットのステータスを再計算
			for (Unit2 unit2 : playerUnits) {
				BattleUtil.recalcStats(unit2);
			}
		}

		enemyForce = new Unit2(); // フォースダミー
		// critBonus carries the leader HP, since updateUnitStatus prints critBonus as HP; critRate
		// gets the same value.
		enemyForce.critBonus = squad.leader.hp;
		enemyForce.mpTotal = squad.leader.op;
		enemyForce.critRate = squad.leader.hp;
		enemyForce.levelValue = squad.leader.lv;

		// 敵ユニット
		if (online != 1) {
			enemyUnits = unitDao.queryDeploys(null, areaId);
			for (Unit2 unit2 : enemyUnits) {
				BattleUtil.applyLevelBonus(stageLevel, unit2);
			}
		} else {

			UnitMasterDao unitMasterDao = new UnitMasterDao(getApplicationContext());
			List<SkillRow> skillList = unitMasterDao.findUnits(null, null);
			enemyUnits = new ArrayList<Unit2>();

			// Fixed totals scaled by stage level, e.g. lv 5 gives opTotal 3000 and cpTotal 1250;
			// with 4 units each gets 1250/4 = 312 and 3000/4 = 750.
			int opTotal = Integer.valueOf(GameState.currentStage.lv) * 200 + 2000;
			int cpTotal = Integer.valueOf(GameState.currentStage.lv) * 50 + 1000;
			int cnt = GameState.currentStage.unit.size();

			// Checked before the divisions below, which would otherwise throw ArithmeticException
			// on a zero count.
			if (cnt == 0) {
				finish();
				return;
			}

			// Each online unit takes the first master row with the same id; units with no match
			// are skipped, yet the per-unit share is still divided by the full count.
			for (Unit unit : GameState.currentStage.unit) {
				for (int i = 0; i < skillList.size(); i++) {
					if (Integer.valueOf(unit.unit_id).equals(skillList.get(i).id)) {
						Unit2 unit2 = BattleUtil.createFromUnit(unit, skillList.get(i), cpTotal / cnt, opTotal / cnt);
						enemyUnits.add(unit2);
						break;
					}
				}
			}

			for (Unit2 unit2 : enemyUnits) {
				// Here stageLevel is null, because online battles clear it above.
				BattleUtil.applyLevelBonus(stageLevel, unit2);
			}
		}

		// 準備レイアウト
		menuLayout = (LinearLayout) findViewById(R.id.ll_battle_prepare);
		prepareLayout = (LinearLayout) findViewById(R.id.ll_prepare);
		LinearLayout battleStartLayout = (LinearLayout) findViewById(R.id.ll_battle_start);

		// ユニットセットレイアウト
		unitSetLayout = (LinearLayout) findViewById(R.id.ll_unit_set);

		// ユニット配置ガイドテキスト
		prepareText = (TextView) findViewById(R.id.txt_prepare);
		setTextWithFont(prepareText, getString(R.string.battle_all_view));

		// ステージ名テキスト
		TextView stageText = (TextView) findViewById(R.id.txt_stage);

		if (online != 1) {
			setTextWithFont(stageText, squad.formation.tagName + " - " + squad.leader.name);
		} else {
			setTextWithFont(stageText, GameState.currentStage.name);
		}

		// Cost表示
		costText = (TextView) findViewById(R.id.txt_cost);
		setTextWithFont(costText, "COST " + playerBase.armor.cost.toString() + "/" + playerBase.armor.cost.toString());

		// ユニット選択レイアウト
		unitSelectLayout = (LinearLayout) findViewById(R.id.ll_unit_select);

		// ユニット配置テキスト
		TextView unitSetText = (TextView) findViewById(R.id.txt_unit_set_label);
		unitSetText.setTypeface(GameState.fontRegular);

		// 非表示ボタン
		Button hideButton = (Button) findViewById(R.id.btn_unit_hide);
		hideButton.setOnClickListener(new RendererModeClickListener(this));

		// 戻るボタン
		Button returnButton = (Button) findViewById(R.id.btn_unit_return);
		returnButton.setOnClickListener(new UnitSetReturnClickListener(this));

		// バトルButton
		TextView battleButtonText = (TextView) findViewById(R.id.txt_battle_start);
		setTextWithFont(battleButtonText, getString(R.string.battle_start));

		// 攻撃メッセージレイアウト
		msgLayout = (LinearLayout) findViewById(R.id.ll_battle_msg);

		// 攻撃メッセージテキスト
		msgText = (TextView) findViewById(R.id.txt_battle_msg);
		setTextWithFont(msgText, "");

		// ステータスユニット
		unitStatusText = (TextView) findViewById(R.id.txt_unit_set_select);
		setTextWithFont(unitStatusText, "");

		// ユニットイメージ
		unitImage = (ImageView) findViewById(R.id.img_unit);

		// 選択中のユニット
		currentUnit = null;

		prepareLayout.setOnClickListener(new AllViewToggleListener(this));
		battleStartLayout.setOnClickListener(new BattleStartClickListener(this));

		// 全ユニット取得
		allUnits = unitDao.queryStageUnits(null, null, null, null);

		// 各ユニットのステータスを再計算
		for (Unit2 unit2 : allUnits) {
			BattleUtil.recalcStats(unit2);
		}

		// 設定ダイアログ
		settingDialog = new BattleSettingDialog(this, GameState.screenWidth, GameState.screenHeight);
		settingDialog.actionButton.setOnClickListener(new BattleRetreatListener(this));

		// 確認ダイアログ
		orderDialog = new BattleOrderDialog(this, GameState.screenWidth, GameState.screenHeight);

		orderDialog.setOnKeyListener(new BattleBackKeyListener(this));

		settingButton = (Button) findViewById(R.id.btn_setting);
		// The three in-battle buttons stay hidden until refreshViews shows them.
		settingButton.setVisibility(View.GONE);
		settingButton.setOnClickListener(new BattleMenuOpenListener(this));

		orderButton = (Button) findViewById(R.id.btn_order);
		orderButton.setVisibility(View.GONE);
		orderButton.setOnClickListener(new BattleOrderOpenListener(this));

		speedButton = (Button) findViewById(R.id.btn_speed);
		speedButton.setVisibility(View.GONE);
		speedButton.setOnClickListener(new BattleSpeedToggleListener(this));

		prepareText.setText(getString(R.string.battle_all_view));

		setupFooter();

		// ステータス更新
		updateUserInfo();

		// プレビュー表示
		surfaceView = (BattleGLSurfaceView) findViewById(R.id.sv_battle);
		GameRenderer glRenderer = new GameRenderer();

		surfaceView.setRenderer(glRenderer);

		// Assigned only after every field above is set, so code reaching the activity through
		// GameState sees a fully built screen.
		GameState.battleActivity = this;

		RelativeLayout mRootView = (RelativeLayout) findViewById(R.id.root);
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenSizeLayoutListener(this, mRootView));

	}

	/**
	 * ユニット配置ガイドの表示変更
	 */
	final void updatePrepareLabel() {
		// Shows the "all view" text while the unit-set screen is active and the "unit set" text
		// otherwise.
		prepareText.setText(GameState.currentScreen == Constant.BATTLE_PTN_UNIT_SET ? getString(R.string.battle_all_view) : getString(R.string.battle_unit_set));
	}

	/**
	 * バトル中のボタンを表示
	 */
	public void refreshViews() {
		settingButton.setVisibility(View.VISIBLE);
		orderButton.setVisibility(View.VISIBLE);
		speedButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 設定メニューを閉じた時の表示
	 */
	void hideMenu() {
		settingButton.setBackgroundResource(R.drawable.battle_setting);
	}

	/**
	 * UIスレッドで更新処理を実行
	 */
	public void postUpdate() {

		handler.post(new VisibilityUpdateRunnable(this));

	}

	/**
	 * ステータス更新
	 * 
	 * @param isEnemy 未クリア時に一部ステータスを隠す場合はtrue
	 */
	void updateUnitStatus(boolean isEnemy) {
		// ユニットイメージ表示
		if (currentUnit.element.id <= 26) {
			// Element ids up to 26 map to drawables named with a zero-padded id, e.g. id 7 looks
			// up "unit_007"; higher ids hide the image.
			unitImage.setImageResource(GameState.nameToIdMap.get("unit_" + String.format("%03d", currentUnit.element.id)).intValue());
		} else {
			unitImage.setVisibility(View.INVISIBLE);
		}

		// ステータス表示
		String lv = currentUnit.job != null ? currentUnit.job.lv.toString() : currentUnit.accessory.unitLevel.toString();
		String hp = String.valueOf((int) currentUnit.critBonus);
		String atk = String.valueOf(currentUnit.hpFinal) + "(" + String.valueOf(currentUnit.rangeTotal) + "%)";
		String def = String.valueOf(currentUnit.moveTotal);
		// Speed is shown as 100 minus cooldown, plus expTotal scaled by 1000, e.g. cooldown 20 and
		// expTotal 0.5 give "80(500)".
		String spd = String.valueOf(100 - currentUnit.cooldownTotal) + "(" + String.valueOf((int) (currentUnit.expTotal * 1000)) + ")";

		// Element id 10 has no attack or speed shown, and the attack summary below is skipped for
		// it.
		if (currentUnit.element.id == 10) {
			atk = "-";
			spd = "-";
		}

		// クリアするまで未開放
		if (isEnemy && !unitRevealed) {
			atk = "???";
			def = "???";
			spd = "???";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("LV:").append(lv).append("  ");
		builder.append(currentUnit.element.name).append("  ");
		builder.append("HP:").append(hp).append(" ");
		builder.append("ATK:").append(atk).append(" ");
		builder.append("DEF:").append(def).append(" ");
		builder.append("SPD:").append(spd).append(" ");

		// メイン以外は攻撃情報を
		if (currentUnit.element.id != 10) {
			String target = "";

			// Picks target name 0 or 1: A=0 gives 0; A=1 gives 0 unless attackTotal is 3 or more;
			// A of 2 or higher gives 1.
			if (currentUnit.attackBonusA < 2 && !(currentUnit.attackBonusA == 1 && currentUnit.attackTotal >= 3)) {
				target = getResources().getStringArray(R.array.target_names)[0];
			} else {
				target = getResources().getStringArray(R.array.target_names)[1];
			}

			// E.g. size 3 with defenseTotal 2 gives range 7.
			int range = currentUnit.element.size + currentUnit.defenseTotal * 2;// 射程+防御数×2

			// Appends " target/(attackTotal+1)x range(count)", e.g. attackTotal 1, range 7, count
			// 2.0 gives "/2x7(2" plus the count label.
			builder.append(" ").append(target).append("/").append(currentUnit.attackTotal + 1).append("x").append(range).append("(").append((int) currentUnit.attackCountTotal).append(getString(R.string.atk_cnt)).append(")");
		}

		this.unitStatusText.setText(builder.toString());
	}

	/**
	 * 攻撃メッセージ表示
	 */
	public void showMessage(String message, int milles) {

		// Only one timed message at a time: while the hide thread is alive, new messages are
		// dropped. With milles of 0 or less no thread starts, so the text stays until the next
		// call replaces it.
		if (messageThread == null || !messageThread.isAlive()) {

			handler.post(new ShowTextRunnable(this, message));

			if (milles > 0) {
				messageThread = new Thread(new DelayHideRunnable(this, milles));
				messageThread.start();
			}
		}
	}

	/**
	 * 結果ポップアップ
	 */
	public void showResultDialog() {

		resultDialog = new BattleResultDialog(this, GameState.screenWidth, GameState.screenHeight);
		// Not cancelable, and key presses go to KeyIgnoreListener; each call builds a new dialog
		// and replaces the stored reference.
		resultDialog.setCancelable(false);

		resultDialog.setOnKeyListener(new KeyIgnoreListener(this));
		resultDialog.show();
	}

	private void updateUserInfo() {
		Date now = new Date();
		long timeDiff = DateUtils.minutesBetween(now, GameState.userProfile.lastUpdateDate);

		// The server update runs only when 15 or more minutes have passed since the profile's last
		// update.
		if (15 <= timeDiff) {
			AsyncTask<String, Void, UserUpdateResult> task = new UserUpdateSyncTask(this);
			if (Build.VERSION.SDK_INT >= 13) {
				// On SDK 13 and later the task goes to the thread pool executor, so it runs in
				// parallel rather than behind other AsyncTasks.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			} else {
				task.execute("");
			}
		}
	}

	@Override
	public void onPause() {

		if (surfaceView != null) {
			surfaceView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {

		if (surfaceView != null) {
			surfaceView.resume();
		}
		super.onResume();
	}

	@Override
	protected void createMenuMusic() {

		// The player is only created and stored in GameState here, not started.
		GameState.bgmPlayer = MediaPlayer.create(getApplicationContext(), R.raw.stage_position);
	}

	@Override
	public void onDestroy() {
		// Any exception while releasing the view tree is swallowed so super.onDestroy still runs.
		try {
			View view = findViewById(R.id.root);
			releaseViews(view);
		} catch (Exception error) {
		}
		super.onDestroy();
	}
}
