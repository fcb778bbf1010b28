/*
 * Confirms leaving a battle from an ActionDialog. Outside the two battle screen patterns, it ends
 * the battle on the BattleActivity surface view, stops and releases the shared
 * GameState.bgmPlayer, and finishes the activity. During either pattern it only resumes the
 * surface view. The dialog is dismissed in both cases.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * バトル終了の確定リスナーです。
 */
class BattleExitConfirmListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /** ダイアログ */
    private final ActionDialog dialog;

    /**
     * コンストラクタ
     */
    BattleExitConfirmListener(BaseActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // The activity is cast to BattleActivity on both paths, so this listener needs to be
        // created from that screen or the cast throws.
        if (GameState.currentScreen != Constant.BATTLE_PTN_BATTLE && GameState.currentScreen != Constant.BATTLE_PTN_BATTLE_ORDER) {
            ((BattleActivity) activity).surfaceView.finishBattle();
            if (GameState.bgmPlayer != null) {
                GameState.bgmPlayer.stop();
                GameState.bgmPlayer.reset();
                GameState.bgmPlayer.release();
                GameState.bgmPlayer = null;
            }
            activity.finish();
        } else {
            ((BattleActivity) activity).surfaceView.resume();
        }
        dialog.dismiss();
    }

}
