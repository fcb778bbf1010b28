/*
 * A long press on the stage next button sets scrollDirection to 1, raises longPressing and runs
 * activity.updateRunnable on a new backgroundThread.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * ステージのページ切替の長押しリスナーです。
 */
class StageNextLongPressListener implements View.OnLongClickListener {

    /** 呼び出し元のアクティビティ */
    final StageActivity activity;

    /**
     * コンストラクタ
     */
    StageNextLongPressListener(StageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.scrollDirection = 1;
        activity.longPressing = true;
        activity.backgroundThread = new Thread(activity.updateRunnable);
        activity.backgroundThread.start();
        // Returning false leaves the long click unconsumed, so the view's click handling can still
        // run.
        return false;
    }

}
