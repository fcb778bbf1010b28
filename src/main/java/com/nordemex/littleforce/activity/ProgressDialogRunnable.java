/*
 * Creates a LoadingDialog sized from GameState and keeps it in activity.loadingDialog, where
 * DismissDialogRunnable later dismisses it, then shows it.
 */
package com.nordemex.littleforce.activity;

import com.nordemex.littleforce.dialog.LoadingDialog;
import com.nordemex.littleforce.util.GameState;

/**
 * プログレスダイアログを表示します。
 */
class ProgressDialogRunnable implements Runnable {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /** メッセージ */
    private final String message;

    /**
     * コンストラクタ
     */
    ProgressDialogRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.loadingDialog = new LoadingDialog(activity, GameState.screenWidth, GameState.screenHeight);
        // Not cancelable, so it stays up until code dismisses it. A null message skips setMessage.
        activity.loadingDialog.setCancelable(false);
        if (this.message != null) {
            activity.loadingDialog.setMessage(this.message);
        }
        activity.loadingDialog.show();
    }

}
