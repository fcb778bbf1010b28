/*
 * Blocks the Back key on a main-menu dialog by consuming it, so the dialog cannot be dismissed
 * that way; any other key returns false and the dialog handles it normally.
 */
package com.nordemex.littleforce.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * メインメニュー Backキー リスナー
 */
class MainBackKeyListener implements DialogInterface.OnKeyListener {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    MainBackKeyListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // バックキーを無効にする
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
