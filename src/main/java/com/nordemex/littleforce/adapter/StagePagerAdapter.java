/*
 * Drives the stage screen's ViewPager. Page 0 is the online page. Every later position is a
 * category page whose title and up to ten stage buttons come from the Squad in the list whose
 * formation tagId matches that position. The online page's views are kept in fields.
 * refreshOnlineView switches among the start, list and retry panels using GameState.userProfile
 * and GameState.stageGetResult, and hides the Twitter panels. refreshOnlineView runs when page 0
 * is built, and because it is public it can be called again later. The small listeners receive
 * this adapter and use its fields and package methods, such as startTwitterLogin, startTweetLogin
 * and showCreateDialog. The two login methods hide the activity's header and footer, and
 * refreshOnlineView shows them again.
 */
package com.nordemex.littleforce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.OnlineStageEditDialog;
import com.nordemex.littleforce.dialog.StageSelectDialog;
import com.nordemex.littleforce.shopitem.Squad;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import twitter4j.auth.RequestToken;

// ステージ画面のPagerAdapter
public class StagePagerAdapter extends PagerAdapter {

	StageActivity activity;
	private List<Squad> stages;
	private LayoutInflater inflater;
	Context context;
	/**
	 * This field and the other online-page views are assigned only when page 0 is instantiated, so
	 * they are null until then.
	 */
	public WebView twitterWebView2;
	public LinearLayout retryLayout;
	public WebView tweetWebView;
	LinearLayout onlineLayout;
	LinearLayout startLayout;
	private LinearLayout onlineListLayout;
	LinearLayout twitterLayout;
	LinearLayout tweetLayout;
	/**
	 * Boxed Boolean. It is null until a login task is started, and each start sets it to false.
	 */
	Boolean loggedIn;
	StageSelectDialog stageSelectDialog;
	String pendingCode;

	// コンストラクタ
	public StagePagerAdapter(StageActivity _activity, List<Squad> _stages) {
		activity = _activity;
		context = activity.getApplicationContext();
		stages = _stages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// アイテムを作成
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// オンラインページ
		if (position == 0) {
			// Each time page 0 is built, these fields are overwritten by the new inflation, so
			// they point at the most recently built online page.
			onlineLayout = (LinearLayout) inflater.inflate(R.layout.pager_stage_online, container, false);

			// 開始
			startLayout = (LinearLayout) onlineLayout.findViewById(R.id.ll_start);

			// 説明
			TextView txt_article = (TextView) onlineLayout.findViewById(R.id.txt_desc);
			txt_article.setTypeface(GameState.fontRegular);

			// オンライン
			onlineListLayout = (LinearLayout) onlineLayout.findViewById(R.id.ll_online);

			// ステージコード入力
			EditText edt_code = (EditText) onlineLayout.findViewById(R.id.edt_code);
			edt_code.setTypeface(GameState.fontRegular);
			edt_code.setOnKeyListener(new StageCodeKeyListener(this));

			// 再試行
			retryLayout = (LinearLayout) onlineLayout.findViewById(R.id.ll_retry);

			// 警告文
			TextView txt_caution = (TextView) onlineLayout.findViewById(R.id.txt_caution);
			txt_caution.setTypeface(GameState.fontRegular);

			// 再接続
			Button btn_retry = (Button) onlineLayout.findViewById(R.id.btn_retry);
			btn_retry.setTypeface(GameState.fontRegular);
			btn_retry.setOnClickListener(new ReloadClickListener(this));

			// ツイッター
			twitterLayout = (LinearLayout) onlineLayout.findViewById(R.id.ll_twitter);

			// ツイート作成
			tweetLayout = (LinearLayout) onlineLayout.findViewById(R.id.ll_twitter_tweet);

			// This call must come after startLayout, onlineListLayout, retryLayout, twitterLayout
			// and tweetLayout are looked up above. refreshOnlineView sets their visibility
			// directly and would hit null otherwise.
			refreshOnlineView();

			twitterWebView2 = (WebView) onlineLayout.findViewById(R.id.wv_twitter);
			twitterWebView2.loadUrl("about:blank");

			tweetWebView = (WebView) onlineLayout.findViewById(R.id.wv_twitter_tweet);
			tweetWebView.loadUrl("about:blank");

			container.addView(onlineLayout);
			return onlineLayout;
		}
		// ステージ一覧
		else {
			// ステージページ作成
			LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.pager_stage, container, false);

			// カテゴリを作成
			TextView txt_category = (TextView) layout.findViewById(R.id.txt_category);
			txt_category.setTypeface(GameState.fontRegular);
			// The scan starts at index 1 and skips the list's first entry, which matches page 0. A
			// Squad whose tagId equals this position fills the page, and if several match, the
			// later one's title and buttons overwrite the earlier one's. If none match, the page
			// keeps the inflated layout as it is.
			for (int i = 1; i < stages.size(); i++) {
				Squad stage = stages.get(i);

				// 同じカテゴリID判定
				if (position == stage.formation.tagId) {
					// タイトル反映
					txt_category.setText(stage.formation.tagName);

					// Tag ids 2 to 11 each have a fixed text color. Any other id, including 1,
					// falls to the default case.
					switch (stage.formation.tagId) {
					case 2: txt_category.setTextColor((int) 0xFFF98977); break;
					case 3: txt_category.setTextColor((int) 0xFFFFB046); break;
					case 4: txt_category.setTextColor((int) 0xFFFFD54F); break;
					case 5: txt_category.setTextColor((int) 0xFF62FF8C); break;
					case 6: txt_category.setTextColor((int) 0xFF64C1EA); break;
					case 7: txt_category.setTextColor((int) 0xFF6F87C3); break;
					case 8: txt_category.setTextColor((int) 0xFFC188EE); break;
					case 9: txt_category.setTextColor((int) 0xFFA38F84); break;
					case 10: txt_category.setTextColor((int) 0xFFE9FFAB); break;
					case 11: txt_category.setTextColor((int) 0xFFD1D5D8); break;
					default: txt_category.setTextColor((int) 0xFFFFFFFF); break;
					}
					
					// i2 counts bound buttons. It selects btn_stage_1 to btn_stage_10 and ends the
					// loop after the tenth, so stages past the tenth are not shown.
					int i2 = 0;
					// 先頭10件まで
					for (Stage2 item : stage.stages) {
						// 未クリアの先頭ステージを取得
						int stageId = 0;
						int n = 0;
						// Finds the first stage with clearFlag 0 among the first ten entries.
						// Clear flags 1, 1, 0 give the third stage's id. Ten cleared stages leave
						// stageId at 0, so no uncleared stage is unlocked by this value.
						for (Stage2 item2 : stage.stages) {
							if (item2.clearFlag == 0) {
								stageId = item2.stageId;
								break;
							}

							// 先頭10件までで打ち切り
							n++;
							if (n >= 10) break;
						}

						// ボタン設定
						if (i2 == 0) {
							this.bindStageButton(layout, R.id.btn_stage_1, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 1) {
							this.bindStageButton(layout, R.id.btn_stage_2, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 2) {
							this.bindStageButton(layout, R.id.btn_stage_3, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 3) {
							this.bindStageButton(layout, R.id.btn_stage_4, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 4) {
							this.bindStageButton(layout, R.id.btn_stage_5, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 5) {
							this.bindStageButton(layout, R.id.btn_stage_6, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 6) {
							this.bindStageButton(layout, R.id.btn_stage_7, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 7) {
							this.bindStageButton(layout, R.id.btn_stage_8, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 8) {
							this.bindStageButton(layout, R.id.btn_stage_9, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						if (i2 == 9) {
							this.bindStageButton(layout, R.id.btn_stage_10, item.name, item.stageId, item.displayFlag, item.clearFlag, stageId);
						}
						i2++;
						if (i2 >= 10) break;
					}
				}
			}
			container.addView(layout);
			return layout;
		}
	}

	// アイテムを破棄
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// アイテム件数を取得
	@Override
	public int getCount() {
		// One page per Squad entry, including index 0, which corresponds to the online page at
		// position 0.
		return this.stages.size();
	}

	// Viewがオブジェクトとイコールか判定
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	// DataSet変更時に全ページを再生成させる
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE on every call makes notifyDataSetChanged destroy and rebuild
		// each page, including page 0. Rebuilding page 0 reassigns the online fields.
		return POSITION_NONE;
	}

	// ステージのボタンをバインド
	private void bindStageButton(LinearLayout layout, int resourceId, String name, int stageId, int displayFlag, int clearFlag, int firstUnclearedStageId) {
		// ステージボタン作成
		Button shopButton = (Button) layout.findViewById(resourceId);
		shopButton.setTypeface(GameState.fontRegular);
		shopButton.setText(name);

		// ボタンを有効化、もしくは非表示化
		if (displayFlag == 1) {
			shopButton.setVisibility(View.VISIBLE);

			// クリア済み、または未クリアの先頭ステージなら選択可能
			if (clearFlag == 1 || stageId == firstUnclearedStageId) {
				shopButton.setTextColor(this.context.getResources().getColor(android.R.color.white));
				shopButton.setTag(String.valueOf(stageId));
				shopButton.setOnClickListener(new StageSlotClickListener(this));
			} else {
				shopButton.setTextColor(this.context.getResources().getColor(android.R.color.black));
			}
		} else {
			// GONE, unlike the shop's INVISIBLE, so a hidden stage's slot takes no space.
			shopButton.setVisibility(View.GONE);
		}
	}

	// Twitter認証タスクを開始
	@SuppressLint("NewApi")
	final void startTwitterLogin() {
		// Header and footer are hidden before the token task starts. refreshOnlineView is what
		// makes them visible again.
		activity.headerLayout.setVisibility(View.GONE);
		activity.footerLayout.setVisibility(View.GONE);
		loggedIn = false;
		AsyncTask<String, Void, RequestToken> task = new TwitterTokenTask(this);
		// On API 13 and above the task runs on the thread-pool executor, so it does not wait
		// behind other AsyncTasks on the default serial executor. Below 13, execute is used. The
		// empty string is the task's only parameter.
		if (Build.VERSION.SDK_INT >= 13) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			task.execute("");
		}
	}
	
	// 認証タスクを開始
	@SuppressLint("NewApi")
	final void startTweetLogin() {
		activity.headerLayout.setVisibility(View.GONE);
		activity.footerLayout.setVisibility(View.GONE);
		loggedIn = false;
		// Same steps as startTwitterLogin, but with TwitterPageTask.
		AsyncTask<String, Void, RequestToken> task = new TwitterPageTask(this);
		if (Build.VERSION.SDK_INT >= 13) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			task.execute("");
		}
	}

	// 新規作成なら確認ダイアログ、それ以外は編集ダイアログを表示
	void showCreateDialog(int stageNo, int autoCreate) {
		// When autoCreate is 1, a confirmation dialog is shown, and StageCreateClickListener
		// receives the stage number and that dialog. Any other value opens the editor directly.
		if (autoCreate == 1) {
			ActionDialog _dialog = new ActionDialog(activity, GameState.screenWidth, GameState.screenHeight);
			_dialog.setMessage(context.getString(R.string.stage_online_create_conf));
			_dialog.actionButton.setOnClickListener(new StageCreateClickListener(this, stageNo, _dialog));
			_dialog.show();
		}
		else {
			// The editor is kept in activity.stageEditDialog, so the activity holds a reference to the
			// open dialog.
			activity.stageEditDialog = new OnlineStageEditDialog(activity, GameState.screenWidth, GameState.screenHeight, stageNo);
			activity.stageEditDialog.show();
		}
	}
	
	// online情報をセット
	private void setTextView(View view, int resourceId, String text) {
		// The online text fields go through this helper so the regular font is applied together
		// with the text.
		TextView _textView = (TextView) view.findViewById(resourceId);
		_textView.setTypeface(GameState.fontRegular);
		_textView.setText(text);
	}

	public void refreshOnlineView() {
		// Shown again here, reversing the hiding done by the two login methods.
		activity.headerLayout.setVisibility(View.VISIBLE);
		activity.footerLayout.setVisibility(View.VISIBLE);
		// どのアカウントとも未連携ならば開始画面を表示
		if (StringUtils.isEmpty(GameState.userProfile.twitterId) && StringUtils.isEmpty(GameState.userProfile.facebookId)) {
			startLayout.setVisibility(View.VISIBLE);
			onlineListLayout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
			twitterLayout.setVisibility(View.GONE);
			tweetLayout.setVisibility(View.GONE);

			Button twitterStart = (Button) startLayout.findViewById(R.id.btn_tw_start);
			Button facebookStart = (Button) startLayout.findViewById(R.id.btn_fb_start);
			twitterStart.setOnClickListener(new TwitterLoginClickListener(this));
			facebookStart.setOnClickListener(new FacebookLoginClickListener(this));
		}
		else {
			// With at least one linked id, the start panel is hidden. Whether the list panel or
			// the retry panel shows depends on stageGetResult below.
			startLayout.setVisibility(View.GONE);
			
			// 情報をセット
			twitterLayout.setVisibility(View.GONE);
			tweetLayout.setVisibility(View.GONE);
			
			// 戦績ラベルのフォント設定
			((TextView) onlineLayout.findViewById(R.id.txt_record_label)).setTypeface(GameState.fontRegular);
			((TextView) onlineLayout.findViewById(R.id.txt_record_offense)).setTypeface(GameState.fontRegular);
			((TextView) onlineLayout.findViewById(R.id.txt_record_defence)).setTypeface(GameState.fontRegular);
			
			((TextView) onlineLayout.findViewById(R.id.txt_win_1)).setTypeface(GameState.fontRegular);
			((TextView) onlineLayout.findViewById(R.id.txt_lose_1)).setTypeface(GameState.fontRegular);
			((TextView) onlineLayout.findViewById(R.id.txt_win_2)).setTypeface(GameState.fontRegular);
			((TextView) onlineLayout.findViewById(R.id.txt_lose_2)).setTypeface(GameState.fontRegular);

			// ステージ取得結果
			if (GameState.stageGetResult != null) {
				// ステージリストを表示
				onlineListLayout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.GONE);
				this.setTextView(onlineLayout, R.id.txt_offence_win_cnt, GameState.stageGetResult.result.play_total_win_cnt);
				this.setTextView(onlineLayout, R.id.txt_offence_lose_cnt, GameState.stageGetResult.result.play_total_lose_cnt);
				this.setTextView(onlineLayout, R.id.txt_defense_win_cnt, GameState.stageGetResult.result.total_win_cnt);
				this.setTextView(onlineLayout, R.id.txt_defense_lose_cnt, GameState.stageGetResult.result.total_lose_cnt);
				
				// ステージデータで一致するものがあれば、データをセット
				boolean isStage1 = false;
				boolean isStage2 = false;
				// Only entries whose no parses to 1 or 2 fill the two save slots, and other
				// numbers are ignored. A repeated number overwrites the slot with the later entry.
				// A no that is not an integer makes Integer.valueOf throw.
				for (int i = 0; i < GameState.stageGetResult.result.stage.size(); i++) {
					if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no) == 1) {
						this.setTextView(onlineLayout, R.id.txt_save_1, GameState.stageGetResult.result.stage.get(i).name);
						this.setTextView(onlineLayout, R.id.txt_win_cnt_1, GameState.stageGetResult.result.stage.get(i).win_cnt);
						this.setTextView(onlineLayout, R.id.txt_lose_cnt_1, GameState.stageGetResult.result.stage.get(i).lose_cnt);
						isStage1 = true;
					}
					if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no) == 2) {
						this.setTextView(onlineLayout, R.id.txt_save_2, GameState.stageGetResult.result.stage.get(i).name);
						this.setTextView(onlineLayout, R.id.txt_win_cnt_2, GameState.stageGetResult.result.stage.get(i).win_cnt);
						this.setTextView(onlineLayout, R.id.txt_lose_cnt_2, GameState.stageGetResult.result.stage.get(i).lose_cnt);
						isStage2 = true;
					}
				}

				// データがない場合はフォントのみ設定
				if (!isStage1) {
					((TextView) onlineLayout.findViewById(R.id.txt_save_1)).setTypeface(GameState.fontRegular);
				}
				if (!isStage2) {
					((TextView) onlineLayout.findViewById(R.id.txt_save_2)).setTypeface(GameState.fontRegular);
				}
			} else {
				// With no stage result, the retry layout is shown instead
				// of the list, so the reconnect button can be reached.
				onlineListLayout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			}

			// ステージデータのクリックイベント
			((LinearLayout) onlineLayout.findViewById(R.id.ll_save_1)).setOnClickListener(new Stage1ClickListener(this));
			((LinearLayout) onlineLayout.findViewById(R.id.ll_save_2)).setOnClickListener(new Stage2ClickListener(this));
			
			// Twitterログイン
			Button twitterLogin = (Button) onlineLayout.findViewById(R.id.btn_tw_login);
			// Each login button's background and listener depend on the same StringUtils.isEmpty check
			// on its id. In the other case the button is disabled and gets no listener here.
			if (StringUtils.isEmpty(GameState.userProfile.twitterId)) {
				twitterLogin.setBackgroundResource(R.drawable.btn_stage_online_tw_relation);
				twitterLogin.setOnClickListener(new TwitterLoginClickListener(this));
			}
			else {
				twitterLogin.setBackgroundResource(R.drawable.stage_online_tw_login);
				twitterLogin.setEnabled(false);
			}

			// Facebookログイン
			Button facebookLogin = (Button) onlineLayout.findViewById(R.id.btn_fb_login);
			if (StringUtils.isEmpty(GameState.userProfile.facebookId)) {
				facebookLogin.setBackgroundResource(R.drawable.btn_stage_online_fb_relation);
				facebookLogin.setOnClickListener(new FacebookLoginClickListener(this));
			}
			else {
				facebookLogin.setBackgroundResource(R.drawable.stage_online_fb_login);
				facebookLogin.setEnabled(false);
			}

			// ツイートボタン
			((Button) onlineLayout.findViewById(R.id.btn_tweet)).setOnClickListener(new TweetClickListener(this));

			// 検索ボタン
			((Button) onlineLayout.findViewById(R.id.btn_search)).setOnClickListener(new StageListClickListener(this));
		}
	}
}
