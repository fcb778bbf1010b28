/*
 * Title screen activity. onCreate initializes app state and builds the layout and the GL title
 * view. It loads the sound effects once into GameState so every screen shares them, and prepares
 * looping title music. It then fetches initial data when no user profile exists; otherwise it
 * wires the start button and checks the version. The other public methods start the data tasks,
 * show the wait and update dialogs, turn the start button into a retry button, register for GCM
 * and move on to StageActivity. The title player lives until stopTitleMusic releases it, which
 * both leaving for the stage and onDestroy do.
 */
package com.nordemex.littleforce.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.LoadingDialog;
import com.nordemex.littleforce.util.AppUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.view.MainGLSurfaceView;
import com.nordemex.littleforce.view.MainRenderer;

import org.apache.commons.lang.StringUtils;

/**
 * メインメニュー（タイトル画面）
 */
public class MainActivity extends Activity {

	/**
	 * ルートレイアウト
	 */
	public RelativeLayout rootLayout;

	/**
	 * タイトル描画View
	 */
	public MainGLSurfaceView glView;

	/**
	 * ゲームスタートボタン
	 */
	public Button startButton;

	/**
	 * 効果音
	 */
	public SoundPool soundPool;

	/**
	 * 効果音ID
	 */
	public int[] soundIds;

	/**
	 * サーバのマスタデータバージョン
	 */
	public String serverMasterVersion;

	/**
	 * 待機ダイアログ
	 */
	private LoadingDialog waitDialog;

	/**
	 * タイトルBGM
	 */
	private MediaPlayer titlePlayer;

	/**
	 * UIハンドラ
	 */
	private Handler uiHandler = new Handler();

	/**
	 * 生成時のイベント
	 *
	 * @param savedInstanceState 保存された状態
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//初期化処理（ユーザがいればユーザ情報を読み込む）
		AppUtil.initialize(getApplicationContext());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.act_main);

		//画面サイズの取得
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		// Screen size is gathered through this layout listener, so before layout
		// GameState.screenWidth and screenHeight can still be null, as the dialog methods below
		// allow for.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));

		//タイトル描画
		glView = (MainGLSurfaceView) findViewById(R.id.sv_main);
		glView.setRenderer(new MainRenderer());

		startButton = (Button) findViewById(R.id.btn_start);

		//効果音の読み込み（全画面で共有する）
		if(GameState.soundPool == null) {
			// At most 5 effects can play at once; slots 1 and 2 of the 31 ids are left at 0.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			soundIds = new int[31];
			soundIds[0] = soundPool.load(this, R.raw.button_01, 1);
			soundIds[3] = soundPool.load(this, R.raw.alchemy, 1);
			soundIds[4] = soundPool.load(this, R.raw.result, 1);
			soundIds[5] = soundPool.load(this, R.raw.failed, 1);
			int[] attackSounds = {R.raw.atk_001, R.raw.atk_002, R.raw.atk_003, R.raw.atk_004, R.raw.atk_005, R.raw.atk_006, R.raw.atk_007, R.raw.atk_008, R.raw.atk_009,
					R.raw.atk_011, R.raw.atk_012, R.raw.atk_013, R.raw.atk_014, R.raw.atk_015, R.raw.atk_016, R.raw.atk_017, R.raw.atk_018, R.raw.atk_019,
					R.raw.atk_020, R.raw.atk_021, R.raw.atk_022, R.raw.atk_023, R.raw.atk_024, R.raw.atk_025};
			// The 24 attack sounds fill slots 6 to 29: index 6 + i puts atk_001 in slot 6 and
			// atk_025 in slot 29, leaving slot 30 for the rush sound.
			for(int i = 0; i < attackSounds.length; i++) {
				soundIds[6 + i] = soundPool.load(this, attackSounds[i], 1);
			}
			soundIds[30] = soundPool.load(this, R.raw.rush_01, 1);
			GameState.soundPool = soundPool;
			GameState.seSoundIds = soundIds;
		}
		// Both paths end with the fields pointing at the shared pool, whether it was just loaded
		// or came from an earlier onCreate.
		soundPool = GameState.soundPool;
		soundIds = GameState.seSoundIds;

		//タイトルBGM
		try {
			titlePlayer = MediaPlayer.create(getApplicationContext(), R.raw.title);
			// MediaPlayer.create returns null on failure, so this call then throws; the catch
			// leaves titlePlayer null, and the later null checks skip playback.
			titlePlayer.setLooping(true);
		} catch(Exception e) {
			e.printStackTrace();
		}

		//通知から開かれた場合はメッセージを表示する
		String message = getIntent().getStringExtra("GCM_MESSAGE");
		// isNotEmpty covers both a missing extra (null) and an empty message.
		if(StringUtils.isNotEmpty(message)) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}

		// With no profile the start button gets no listener here; only an existing user gets
		// setStartClickListener and the version check.
		if(GameState.userProfile == null) {

			//初回起動時はデータ作成から
			fetchCreateData();

		} else {

			//既存ユーザはそのまま開始できる。バージョンを確認する
			setStartClickListener();
			fetchVersionInfo();
		}
	}

	/**
	 * 再開された場合に呼び出される。
	 */
	@Override
	public void onResume() {

		super.onResume();

		//BGM再生
		try {
			// Starts only when not already playing, and plays only when no profile exists yet or
			// the user's soundFlag is 1.
			if(titlePlayer != null && !titlePlayer.isPlaying() && (GameState.userProfile == null || GameState.userProfile.soundFlag == 1)) {
				titlePlayer.start();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一時停止された場合に呼び出される。
	 */
	@Override
	public void onPause() {

		//BGMを一時停止
		try {
			if(titlePlayer != null && titlePlayer.isPlaying()) {
				titlePlayer.pause();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		// The music is paused before the superclass call.
		super.onPause();
	}

	/**
	 * リソースの解放などにより停止する。
	 */
	@Override
	public void onDestroy() {

		hideWaitDialog();
		stopTitleMusic();
		// Cleanup is posted to the handler made on the main thread, so it runs after onDestroy
		// returns.
		uiHandler.post(new MainCleanupRunnable(this));

		super.onDestroy();
	}

	/**
	 * バージョン情報を取得する。
	 */
	public void fetchVersionInfo() {

		// Each call creates a new task because an AsyncTask instance can execute only once; the
		// two fetch methods below follow the same pattern.
		AsyncTask<String, Void, Object> task = new VersionCheckTask(this);
		task.execute("");
	}

	/**
	 * 初期データを取得する。
	 */
	public void fetchCreateData() {

		AsyncTask<String, Void, Object> task = new CreateDataLoadTask(this);
		task.execute("");
	}

	/**
	 * マスタデータを取得する。
	 */
	public void fetchMasterData() {

		AsyncTask<String, Void, Object> task = new MasterDataLoadTask(this);
		task.execute("");
	}

	/**
	 * アプリ更新ダイアログを表示する。
	 */
	public void showUpdateDialog() {

		//レイアウト確定前は画面サイズが無いので、ダイアログ自身のサイズを使う
		int width = GameState.screenWidth == null ? 0 : GameState.screenWidth.intValue();
		// Example: before layout both sizes are null, so 0 x 0 is passed to the dialog.
		int height = GameState.screenHeight == null ? 0 : GameState.screenHeight.intValue();
		ActionDialog updateDialog = new ActionDialog(this, width, height);
		updateDialog.setMessage(getString(R.string.appli_update));
		updateDialog.setCancelable(false);
		// Because the dialog is not cancelable, the back key goes to MainBackKeyListener instead
		// of dismissing the dialog.
		updateDialog.setOnKeyListener(new MainBackKeyListener(this));
		//更新せずに閉じることはできない
		updateDialog.closeLayout.setVisibility(View.GONE);
		// With the close area gone, this update button is the dialog's only action.
		updateDialog.actionButton.setText(getString(R.string.update));
		updateDialog.actionButton.setOnClickListener(new AppUpdateListener(this));
		updateDialog.show();
	}

	/**
	 * ゲームスタートボタンのクリック処理を設定する。
	 */
	public void setStartClickListener() {

		startButton.setOnClickListener(new StartButtonListener(this));
	}

	/**
	 * 初期データ取得失敗時のリトライボタンを表示する。
	 */
	public void showRetryButton() {

		startButton.setText(getString(R.string.retry));
		startButton.setEnabled(true);
		// The start button now retries the initial data load instead of starting the game.
		startButton.setOnClickListener(new CreateDataRetryListener(this));
	}

	/**
	 * マスタデータ取得失敗時のリトライボタンを表示する。
	 */
	public void showRetryButtonForUpdate() {

		startButton.setText(getString(R.string.retry));
		startButton.setEnabled(true);
		// The same button is relabeled and re-enabled, then wired to MasterDataRetryListener.
		startButton.setOnClickListener(new MasterDataRetryListener(this));
	}

	/**
	 * 待機ダイアログを表示する。
	 *
	 * @param message メッセージ
	 */
	public void showWaitDialog(String message) {

		//レイアウト確定前は画面サイズが無いので、ダイアログ自身のサイズを使う
		int width = GameState.screenWidth == null ? 0 : GameState.screenWidth.intValue();
		int height = GameState.screenHeight == null ? 0 : GameState.screenHeight.intValue();
		// Each call builds a new dialog and keeps only the latest one in waitDialog, which is the
		// one hideWaitDialog closes.
		waitDialog = new LoadingDialog(this, width, height);
		waitDialog.setCancelable(false);
		waitDialog.setMessage(message);
		waitDialog.show();
	}

	/**
	 * 待機ダイアログを閉じる。
	 */
	public void hideWaitDialog() {

		// Does nothing when no dialog was made or it is already closed, so onDestroy can call it
		// at any point.
		if(waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	/**
	 * ステージ画面へ遷移する。
	 */
	public void startStageActivity() {

		// The music is released before leaving, because finish below ends this activity.
		stopTitleMusic();

		Intent intent = new Intent(getApplicationContext(), StageActivity.class);
		//共有されたステージのリンク（http://game.example/stage/<コード>/）から開かれた場合はそのコードを渡す
		if(getIntent().getData() != null) {
			// The last path segment of the URI that opened this activity is passed as the stage
			// code, and the stage list is set to start on page 0.
			intent.putExtra("STAGE_CODE", getIntent().getData().getLastPathSegment());
			//挑戦はオンラインのページ（0ページ目）で行うので、そのページから開く
			GameState.stagePage = 0;
		}
		startActivity(intent);
		// Finished so that going back from the stage screen does not return to the title.
		finish();
	}

	/**
	 * GCMの登録を行う。登録済みの場合は登録IDを保持する。
	 */
	public void registerGcm() {

		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			String regId = GCMRegistrar.getRegistrationId(this);
			if(StringUtils.isEmpty(regId)) {
				// Registration completes asynchronously, so the new id is not stored by this
				// method.
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				GameState.pushRegistrationId = regId;
			}
		} catch(Exception e) {
			// Any failure, such as the device or manifest check throwing, is printed and
			// registration is skipped.
			e.printStackTrace();
		}
	}

	/**
	 * タイトルBGMを停止して解放する。
	 */
	private void stopTitleMusic() {

		if(titlePlayer != null) {
			titlePlayer.stop();
			titlePlayer.release();
			// Cleared so a second call does nothing and onResume and onPause skip the player.
			titlePlayer = null;
		}
	}
}
