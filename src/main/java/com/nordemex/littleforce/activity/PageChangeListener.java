/*
 * Keeps ShopActivity.pageNo in step with the pager's selected page, which the arrow click
 * listeners read, and refreshes the arrow visibility after each change.
 */
package com.nordemex.littleforce.activity;

import android.support.v4.view.ViewPager;

/**
 * ページ変更イベント
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	// フィールドラッチ
	final ShopActivity activity;
	
	/**
	 * コンストラクタ
	 */
	PageChangeListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	/* ページ選択時 */
	@Override
	public void onPageSelected(int position) {
		activity.pageNo = position;						// ページ番号を指定
		activity.updateArrowVisibility();				// 矢印の描画を更新
	}
	
	/* 以下は実装しない */
	@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override public void onPageScrollStateChanged(int arg0) {}
}
