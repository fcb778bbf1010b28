package com.nordemex.littleforce.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * ユニット切替の長押し押下リスナです。
 */
class UnitPrevReleaseListener implements View.OnTouchListener {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;

    /**
     * コンストラクタ
     */
    UnitPrevReleaseListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, auto-scroll stops. The message interrupts the thread, and
                // longPressing=false ends its loop.
                activity.handler.sendEmptyMessage(0);
                activity.longPressing = false;
                break;
        }
        // Returning false leaves the touch to the view, so clicks and long presses still work.
        return false;
    }

}
