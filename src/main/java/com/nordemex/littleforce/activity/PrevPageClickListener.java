/*
 * Shop's previous-page arrow: plays the click sound and moves the pager to one before
 * ShopActivity.pageNo, which PageChangeListener keeps updated. On page 0 the ViewPager clamps the
 * request to the first page.
 */
package com.nordemex.littleforce.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ページクリックリスナ
 */
class PrevPageClickListener implements View.OnClickListener {
	
	// フィールドラッチ
	final ShopActivity activity;
	private final ViewPager pager;
	
	/**
	 * コンストラクタ
	 */
	PrevPageClickListener(ShopActivity activity, ViewPager pager) {
		this.activity = activity;
		this.pager = pager;
	}
	
	/**
	 * タップ時
	 */
	@Override
	public void onClick(View v) {
		// クリック音を鳴らす
		SoundPlayer.playClickSound();
		// ページ送りを行う
		pager.setCurrentItem(activity.pageNo - 1);
	}
}
