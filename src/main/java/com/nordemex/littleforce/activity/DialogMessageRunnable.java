/*
 * Each run builds a fresh MessageDialog sized to GameState.screenWidth and screenHeight, sets the
 * message given at construction and shows it, so running it twice shows two separate dialogs.
 */
package com.nordemex.littleforce.activity;

import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.util.GameState;

/**
 * メッセージダイアログを表示します。
 */
class DialogMessageRunnable implements Runnable {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /** メッセージ */
    private final String message;

    /**
     * コンストラクタ
     */
    DialogMessageRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        MessageDialog messageCache = new MessageDialog(activity, GameState.screenWidth, GameState.screenHeight);
        messageCache.setMessage(this.message);
        messageCache.show();
    }

}
