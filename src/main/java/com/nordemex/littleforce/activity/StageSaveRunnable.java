package com.nordemex.littleforce.activity;

/**
 * ステージビューの更新処理を実行します。
 */
class StageSaveRunnable implements Runnable {

    /** 呼び出し元のアクティビティ */
    final StageCreateActivity activity;

    /**
     * コンストラクタ
     */
    StageSaveRunnable(StageCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Refresh is skipped while the view is null. Any exception from refresh is ignored.
            if (activity.stageGlView != null) {
                activity.stageGlView.pause();
            }
        } catch (Exception ex) {
        }
    }

}
