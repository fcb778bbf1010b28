/*
 * Handles the action button of the dialog built by StageReturnListener: plays the click sound, has
 * the activity's stage GL view return the placed units, then dismisses that dialog.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ユニット配置の返却の確定リスナーです。
 */
class StageReturnConfirmListener implements View.OnClickListener {

    /** リスナ */
    final StageReturnListener listener;
    /** ダイアログ */
    private final ActionDialog dialog;

    /**
     * コンストラクタ
     */
    StageReturnConfirmListener(StageReturnListener listener, ActionDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.playClickSound();
        listener.activity.stageGlView.returnUnits();
        dialog.dismiss();

    }

}
