/*
 * Records each page the stage pager selects in GameState.stagePage and then has the activity
 * update its button visibility. The scroll callbacks do nothing.
 */
package com.nordemex.littleforce.activity;

import android.support.v4.view.ViewPager;

import com.nordemex.littleforce.util.GameState;

/**
 * ステージのページ切替の状態変更リスナーです。
 */
class StagePageChangeListener implements ViewPager.OnPageChangeListener {

    /** 呼び出し元のアクティビティ */
    final StageActivity activity;

    /**
     * コンストラクタ
     */
    StagePageChangeListener(StageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        GameState.stagePage = arg0;
        activity.updateButtonVisibility();
    }

}
