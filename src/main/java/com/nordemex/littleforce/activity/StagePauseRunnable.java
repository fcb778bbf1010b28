package com.nordemex.littleforce.activity;

/**
 * ステージビューを一時停止します。
 */
class StagePauseRunnable implements Runnable {

    /** 呼び出し元のアクティビティ */
    final StageCreateActivity activity;

    /**
     * コンストラクタ
     */
    StagePauseRunnable(StageCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The pause is skipped while the view is null. Any exception from it is ignored.
            if (activity.stageGlView != null) {
                activity.stageGlView.pause();
            }
        } catch (Exception ex) {
        }
    }

}
