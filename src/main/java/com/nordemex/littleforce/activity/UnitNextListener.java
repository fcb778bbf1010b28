/*
 * Plays the click sound and moves the unit pager one page past activity.currentPage. ViewPager
 * clamps the index, so the last page stays put.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ユニット切替の次リスナです。
 */
class UnitNextListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;

    /**
     * コンストラクタ
     */
    UnitNextListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        activity.viewPager.setCurrentItem(activity.currentPage + 1);
    }

}
