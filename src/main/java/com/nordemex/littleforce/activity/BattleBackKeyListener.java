/*
 * Reacts to keys on a battle dialog: the Back key switches the surface view's ordering off through
 * setOrdering(false).
 */
package com.nordemex.littleforce.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * バトルメニュー 戻るボタン リスナー
 */
class BattleBackKeyListener implements DialogInterface.OnKeyListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    BattleBackKeyListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            battleActivity.surfaceView.setOrdering(false);
        }
        // Returning false leaves every key unconsumed, so the dialog still handles Back in its
        // usual way after ordering is switched off.
        return false;
    }

}
