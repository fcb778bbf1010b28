package com.nordemex.littleforce.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.ShopActivity;
import com.nordemex.littleforce.dialog.ActionDialog;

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
	 * 携帯食のダイアログを表示する。
	 *
	 * @param activity アクティビティ
	 */
	public static void showShortageDialog(Activity activity) {

		final ActionDialog actionDialog = new ActionDialog(activity, GameState.lowerBound, GameState.upperBound);
		actionDialog.setMessage(activity.getString(R.string.stm_no));
		actionDialog.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playClickSound();
				actionDialog.dismiss();
			}
		});
		actionDialog.show();
	}

	/**
	 * ショップへ移動するダイアログを表示する。
	 *
	 * @param activity アクティビティ
	 * @param message メッセージ
	 */
	private static void showShopDialog(final Activity activity, String message) {

		final ActionDialog actionDialog = new ActionDialog(activity, GameState.lowerBound, GameState.upperBound);
		actionDialog.setMessage(message);
		actionDialog.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playClickSound();
				actionDialog.dismiss();

				//ショップ画面以外からはショップ画面へ移動
				if(!(activity instanceof ShopActivity)) {
					GameState.soundLoaded = true;
					Intent intent = new Intent(activity.getApplicationContext(), ShopActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		});
		actionDialog.show();
	}
}
