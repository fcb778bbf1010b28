/*
 * Shows a confirmation dialog when the unit switch button is tapped; the dialog's action button
 * gets an UnitSetReturnConfirmListener, so the board is reset only if the user confirms.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ユニット切替 クリックイベント
 * 確認ダイアログを表示する
 */
class UnitSetReturnClickListener implements View.OnClickListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    UnitSetReturnClickListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();
        
        // 確認ダイアログ表示
        final ActionDialog actionDialog = new ActionDialog(battleActivity, GameState.screenWidth, GameState.screenHeight);
        actionDialog.setMessage(battleActivity.getString(R.string.unit_set_return));
        // The confirm listener receives this listener, through which it reaches the battle
        // activity, and the dialog it must dismiss afterwards.
        actionDialog.actionButton.setOnClickListener(new UnitSetReturnConfirmListener(this, actionDialog));
        actionDialog.show();
    }

}
