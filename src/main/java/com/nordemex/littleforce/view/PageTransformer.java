/*
 * Shrinks and fades each ViewPager page by its distance from the centre, and makes pages more than
 * one page away fully transparent.
 */
package com.nordemex.littleforce.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ページ切り替え時に、中央から離れたページを縮小して薄く表示します。
 */
public class PageTransformer implements ViewPager.PageTransformer {

	/** 最小倍率 */
	private static final float MIN_SCALE = 0.85f;

	/** 最小透明度 */
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// 画面外のページ
		if (position < -1 || position > 1) {
			page.setAlpha(0f);
			return;
		}

		// position 0 is the centred page, -1 and 1 the neighbours.
		float rate = 1 - Math.abs(position);
		// At position 0.5, rate is 0.5, so scale is 0.925 and alpha is 0.75.
		float scale = MIN_SCALE + (1 - MIN_SCALE) * rate;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * rate);
	}
}
