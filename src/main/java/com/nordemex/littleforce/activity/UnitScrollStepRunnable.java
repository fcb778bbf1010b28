package com.nordemex.littleforce.activity;

/**
 * 自動スクロールを1ステップ実行します。
 */
class UnitScrollStepRunnable implements Runnable {

    /** タスク */
    final UnitAutoScrollRunnable task;

    /**
     * コンストラクタ
     */
    UnitScrollStepRunnable(UnitAutoScrollRunnable runnable) {
        this.task = runnable;
    }

    @Override
    public void run() {
        // scrollDirection 1, set by the next long press, moves forward. scrollDirection 2 moves
        // back, and any other value does nothing.
        if (task.activity.scrollDirection == 1) {
            task.activity.viewPager.setCurrentItem(task.activity.currentPage + 1);
        } else if (task.activity.scrollDirection == 2) {
            task.activity.viewPager.setCurrentItem(task.activity.currentPage - 1);
        }
    }

}
