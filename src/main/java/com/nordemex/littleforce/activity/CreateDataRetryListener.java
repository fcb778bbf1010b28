/*
 * Retry button listener that showRetryButton installs on the title screen; each tap calls
 * fetchCreateData, which starts a fresh initial-data load task.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * メインメニュー クリック リスナー
 */
class CreateDataRetryListener implements View.OnClickListener {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    CreateDataRetryListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.fetchCreateData();
    }

}
