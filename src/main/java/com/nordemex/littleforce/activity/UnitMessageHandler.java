/*
 * Handles any message, whatever its content, by interrupting the unit screen's auto-scroll thread
 * if one is set, then clearing activity.thread.
 */
package com.nordemex.littleforce.activity;

import android.os.Handler;
import android.os.Message;

/**
 * バックグランド処理の制御ハンドラです。
 */
class UnitMessageHandler extends Handler {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;

    /**
     * コンストラクタ
     */
    UnitMessageHandler(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.thread != null) {
            activity.thread.interrupt();
            activity.thread = null;
        }
    }

}
