/*
 * Plays the click sound and moves the unit pager one page before activity.currentPage. ViewPager
 * clamps the index, so page 0 stays put.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ユニット切替の前リスナです。
 */
class UnitPrevListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;

    /**
     * コンストラクタ
     */
    UnitPrevListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        activity.viewPager.setCurrentItem(activity.currentPage - 1);
    }

}
