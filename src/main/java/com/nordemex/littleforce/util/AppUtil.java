/*
 * Fills GameState's shared statics from package info, display metrics and local database tables.
 * Each value is loaded only while it is still null, so repeated calls do little. isInitialized
 * checks user, screen size and sound pool, but screen size and sound pool are not set here and
 * must be set elsewhere before it returns true.
 */
package com.nordemex.littleforce.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.nordemex.littleforce.database.master.BaseStatusDao;
import com.nordemex.littleforce.database.master.TutorialDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.BaseStatus;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.Tutorial;

import java.util.HashMap;
import java.util.List;

/**
 * アプリ共通処理
 */
public class AppUtil {

	/**
	 * 共有情報を初期化する。まだ読み込まれていない情報だけを読み込む。
	 *
	 * @param context コンテキスト
	 */
	public static void initialize(Context context) {

		//アプリのバージョン（サーバのバージョンと数値で比較される）
		if(GameState.appVersion == null) {
			try {
				// versionCode is stored as a decimal string; on NameNotFoundException it stays
				// null and the next call tries again.
				GameState.appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			} catch(PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		//フォント
		if(GameState.fontRegular == null) GameState.fontRegular = Typeface.DEFAULT;
		if(GameState.fontBold == null) GameState.fontBold = Typeface.DEFAULT_BOLD;

		//画面密度
		GameState.density = context.getResources().getDisplayMetrics().density;

		//ユーザ情報（初回起動時はまだ無い）
		if(GameState.userProfile == null) {
			List<ShipmentRecord> users = new UserTable(context).selectAll(null);
			// Only the first row is used; with an empty table userProfile stays null, so
			// isInitialized stays false.
			if(!users.isEmpty()) GameState.userProfile = users.get(0);
		}

		//チュートリアル情報
		if(GameState.tutorial == null) {
			List<Tutorial> tutorials = new TutorialDao(context).selectAll(null);
			if(!tutorials.isEmpty()) GameState.tutorial = tutorials.get(0);
		}

		//レベルごとの基本パラメータ
		if(GameState.baseStatuses == null) {
			List<BaseStatus> levels = new BaseStatusDao(context).findLevels(null, null);
			if(!levels.isEmpty()) {
				// The map is created only when rows exist, so an empty table leaves it null and it
				// is queried again next time; rows with the same level replace earlier ones.
				GameState.baseStatuses = new HashMap<Integer, BaseStatus>();
				for(BaseStatus level : levels) {
					GameState.baseStatuses.put(level.level, level);
				}
			}
		}
	}

	/**
	 * 画面の表示に必要な情報が揃っているかを返す。
	 *
	 * @return 揃っていればtrue
	 */
	public static boolean isInitialized() {

		return GameState.userProfile != null && GameState.screenWidth != null && GameState.screenHeight != null && GameState.soundPool != null;
	}
}
