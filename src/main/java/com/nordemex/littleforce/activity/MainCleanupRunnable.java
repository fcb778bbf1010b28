/*
 * Releases the main activity's GL view when run: calls openGate on it and clears the reference, so
 * a second run does nothing.
 */
package com.nordemex.littleforce.activity;

/**
 * 解放処理
 */
class MainCleanupRunnable implements Runnable {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    MainCleanupRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // Any exception is ignored; if openGate throws, glView keeps its reference.
        try {
            if (mainActivity.glView != null) {
                mainActivity.glView.openGate();
                mainActivity.glView = null;
            }
        } catch (Exception e) {
        }
    }

}
