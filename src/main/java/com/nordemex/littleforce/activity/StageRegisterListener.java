/*
 * Asks for confirmation before registering a stage. After the click sound it builds an
 * ActionDialog with the online_stage_register text and wires the action button to a
 * StageRegisterConfirmListener, which reaches the activity through this listener.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ステージ登録のクリックリスナーです。
 */
class StageRegisterListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final StageCreateActivity activity;

    /**
     * コンストラクタ
     */
    StageRegisterListener(StageCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.playClickSound();

        // アクションダイアログの生成
        ActionDialog dialog = new ActionDialog(activity, GameState.screenWidth, GameState.screenHeight);
        dialog.setMessage(activity.getString(R.string.online_stage_register));

        // ダイアログの設定
        dialog.actionButton.setOnClickListener(new StageRegisterConfirmListener(this, dialog));
        // Only showing happens here; the stage is registered only from the action button's
        // listener.
        dialog.show();

    }

}
