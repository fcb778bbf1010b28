/*
 * Plays the click sound and moves the stage pager one page past GameState.stagePage, which
 * StagePageChangeListener keeps in step with the pager.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ステージのページを進めるクリックリスナーです。
 */
class StageNextPageListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final StageActivity activity;

    /**
     * コンストラクタ
     */
    StageNextPageListener(StageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.playClickSound();

        // ViewPager clamps an index past the last page, so a tap on the last page leaves it there.
        activity.stagePager.setCurrentItem(GameState.stagePage + 1);

    }

}
