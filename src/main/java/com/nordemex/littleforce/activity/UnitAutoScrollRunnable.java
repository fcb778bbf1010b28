package com.nordemex.littleforce.activity;

import android.annotation.SuppressLint;

/**
 * 自動スクロールを実行します。
 */
class UnitAutoScrollRunnable implements Runnable {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;

    /**
     * コンストラクタ
     */
    UnitAutoScrollRunnable(UnitActivity activity) {
        this.activity = activity;
    }
    
    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        while (activity.longPressing) {
            try {
                // One step is taken every 100 ms until longPressing is cleared. An interrupt only
                // shortens the current wait; a release during the wait ends the loop without a
                // further step.
                Thread.sleep(100);
            } catch (InterruptedException exception) {
            }
            if (!activity.longPressing) {
                break;
            }
            // The page change is posted to the handler so it runs on the handler's thread rather
            // than this one.
            activity.handler.post(new UnitScrollStepRunnable(this));
        }
    }

}
