/*
 * Confirms leaving a screen. After the click sound, it stops, resets and releases the shared
 * GameState.bgmPlayer and clears the field, then finishes the activity and dismisses the dialog.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 画面終了の確定リスナーです。
 */
class ExitConfirmListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /** ダイアログ */
    private final ActionDialog dialog;

    /**
     * コンストラクタ
     */
    ExitConfirmListener(BaseActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        if (GameState.bgmPlayer != null) {
            GameState.bgmPlayer.stop();
            GameState.bgmPlayer.reset();
            GameState.bgmPlayer.release();
            // Setting the field to null after release marks that no player exists, since a
            // released MediaPlayer cannot be used again.
            GameState.bgmPlayer = null;
        }
        activity.finish();
        dialog.dismiss();
    }

}
