/*
 * Handles the action button of the dialog built by StageRegisterListener: plays the click sound,
 * has the activity's stage GL view register the stage, then dismisses that dialog.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ステージ登録の確定リスナーです。
 */
class StageRegisterConfirmListener implements View.OnClickListener {

    /** リスナ */
    final StageRegisterListener listener;
    /** ダイアログ */
    private final ActionDialog dialog;

    /**
     * コンストラクタ
     */
    StageRegisterConfirmListener(StageRegisterListener listener, ActionDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.playClickSound();
        listener.activity.stageGlView.registerStage();
        dialog.dismiss();

    }

}
