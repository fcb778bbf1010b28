/*
 * Dismisses the activity's loadingDialog, the one ProgressDialogRunnable stores, so that dialog
 * must already be set when this runs.
 */
package com.nordemex.littleforce.activity;

/**
 * プログレスダイアログを解除します。
 */
class DismissDialogRunnable implements Runnable {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /**
     * コンストラクタ
     */
    DismissDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }

}
