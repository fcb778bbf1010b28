package com.nordemex.littleforce.util;

import android.app.Activity;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.MessageDialog;

import org.apache.commons.lang.StringUtils;

/**
 * ダイアログ共通処理
 */
public class DialogUtil {

	/**
	 * 数値を3桁区切りの文字列にする。
	 *
	 * @param value 数値
	 * @return 文字列
	 */
	public static String formatNumber(long value) {

		return String.format("%,d", value);
	}

	/**
	 * 文字列の右側を埋めて指定の長さにする。
	 *
	 * @param text 文字列
	 * @param size 長さ
	 * @param padStr 埋める文字列
	 * @return 文字列
	 */
	public static String padText(String text, int size, String padStr) {

		return StringUtils.rightPad(text, size, padStr);
	}

	/**
	 * お金のダイアログを表示する。
	 *
	 * @param activity アクティビティ
	 * @param shortage 不足している場合true
	 */
	public static void showCoinShortage(Activity activity, boolean shortage) {

		showShopDialog(activity, shortage ? activity.getString(R.string.short_coin) + "\n" + activity.getString(R.string.move_coin) : activity.getString(R.string.move_coin));
	}

	/**
	 * ジェムのダイアログを表示する。
	 *
	 * @param activity アクティビティ
	 * @param shortage 不足している場合true
	 */
	public static void showJemShortage(Activity activity, boolean shortage) {

		showShopDialog(activity, shortage ? activity.getString(R.string.short_jem) + "\n" + activity.getString(R.string.move_jem) : activity.getString(R.string.move_jem));
	}

	/**
	 * 携帯食のダイアログを表示する（残りが無ければその旨、あれば残りの数）。
	 *
	 * @param activity アクティビティ
	 */
	public static void showShortageDialog(Activity activity) {

		MessageDialog messageDialog = new MessageDialog(activity, GameState.screenWidth, GameState.screenHeight);
		messageDialog.setMessage(GameState.userProfile.food <= 0 ? activity.getString(R.string.stm_no) : activity.getString(R.string.stm_left, GameState.userProfile.food));
		messageDialog.show();
	}

	/**
	 * ショップへ移動するダイアログを表示する。
	 *
	 * @param activity アクティビティ
	 * @param message メッセージ
	 */
	private static void showShopDialog(Activity activity, String message) {

		ActionDialog actionDialog = new ActionDialog(activity, GameState.screenWidth, GameState.screenHeight);
		actionDialog.setMessage(message);
		actionDialog.actionButton.setOnClickListener(new ShopMoveListener(activity, actionDialog));
		actionDialog.show();
	}
}
