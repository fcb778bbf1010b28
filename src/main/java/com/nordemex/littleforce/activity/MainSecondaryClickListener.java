package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * メインメニュー クリック リスナー
 */
class MainSecondaryClickListener implements View.OnClickListener {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    MainSecondaryClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.fetchServerMessage();
    }

}
