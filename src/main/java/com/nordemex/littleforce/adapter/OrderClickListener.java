/*
 * Plays the click sound, then passes the order bound at construction to the adapter's dialog
 * through applyOrder.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 指示のボタンを押した際のイベントリスナ
 */
class OrderClickListener implements View.OnClickListener{

	private final BattleOrder order;

	final OrderAdapter adapter;

	OrderClickListener(final OrderAdapter adapter, final BattleOrder order) {
		this.adapter = adapter;
		this.order = order;
	}

	/**
	 * (オーバーライド) 部品のクリック
	 * @param view 部品のビューオブジェクト
	 */
	@Override
	public void onClick(final View view) {

		//クリック音
		SoundPlayer.playClickSound();
		adapter.callback.applyOrder(order);
	}
}
