/*
 * Asks for confirmation before returning placed units. After the click sound it builds an
 * ActionDialog with the unit_set_return text and wires the action button to a
 * StageReturnConfirmListener, which reaches the activity through this listener.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ユニット配置の返却のクリックリスナーです。
 */
class StageReturnListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final StageCreateActivity activity;

    /**
     * コンストラクタ
     */
    StageReturnListener(StageCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.playClickSound();

        // アクションダイアログの生成
        ActionDialog dialog = new ActionDialog(activity, GameState.screenWidth, GameState.screenHeight);
        dialog.setMessage(activity.getString(R.string.unit_set_return));

        // ダイアログの設定
        dialog.actionButton.setOnClickListener(new StageReturnConfirmListener(this, dialog));
        // Only showing happens here; units are returned only from the action button's listener.
        dialog.show();

    }

}
