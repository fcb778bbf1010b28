/*
 * A long press on the unit next button raises longPressing and starts activity.runnable on a new
 * activity.thread, which the release listener later stops.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * ユニット切替の次の長押しリスナです。
 */
class UnitNextLongPressListener implements View.OnLongClickListener {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;

    /**
     * コンストラクタ
     */
    UnitNextLongPressListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // scrollDirection 1 makes each auto-scroll step move forward.
        activity.scrollDirection = 1;
        activity.longPressing = true;
        activity.thread = new Thread(activity.runnable);
        activity.thread.start();
        // Returning false leaves the long click unconsumed, so the view's click handling can still
        // run.
        return false;
    }

}
