/*
 * Opens the order list dialog on the StageActivity and keeps it in activity.orderDialog, so later
 * taps can check it.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.OrderListDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 作戦指示ダイアログを開くクリックリスナーです。
 */
class OrderDialogOpenListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final StageActivity activity;

    /**
     * コンストラクタ
     */
    OrderDialogOpenListener(StageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // ダブルチェック
        if (activity.orderDialog != null && activity.orderDialog.isShowing()) {
            // A tap while the stored dialog is still showing returns before the click sound, so
            // repeated taps do not stack a second order dialog.
            return;
        }
        SoundPlayer.playClickSound();

        activity.orderDialog = new OrderListDialog(activity, GameState.screenWidth, GameState.screenHeight);
        activity.orderDialog.show();

    }

}
