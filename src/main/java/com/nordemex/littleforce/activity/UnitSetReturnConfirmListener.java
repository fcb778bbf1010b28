/*
 * Runs when the unit switch confirmation is accepted: plays the click sound, resets the battle
 * board through the parent listener's activity, then dismisses the confirmation dialog.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ユニット切替 バトルセットに戻る
 */
class UnitSetReturnConfirmListener implements View.OnClickListener {
    
    /** 親リスナー */
    final UnitSetReturnClickListener parentListener;
    
    /** ダイアログ */
    private final ActionDialog dialog;
    
    /**
     * コンストラクタ
     * @param parentListener ユニット切替 クリックイベント
     * @param dialog ダイアログ
     */
    UnitSetReturnConfirmListener(UnitSetReturnClickListener parentListener, ActionDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();
        parentListener.battleActivity.surfaceView.resetBoard();
        dialog.dismiss();
    }

}
