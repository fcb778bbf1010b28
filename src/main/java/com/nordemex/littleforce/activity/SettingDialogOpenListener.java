/*
 * Opens the setting dialog on the StageActivity and keeps it in activity.settingDialog, so later
 * taps can check it.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.SettingDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 設定ダイアログを開くクリックリスナーです。
 */
class SettingDialogOpenListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final StageActivity activity;

    /**
     * コンストラクタ
     */
    SettingDialogOpenListener(StageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // ダブルチェック
        if (activity.settingDialog != null && activity.settingDialog.isShowing()) {
            // A tap while the stored dialog is still showing returns before the click sound, so
            // repeated taps do not stack a second setting dialog.
            return;
        }
        SoundPlayer.playClickSound();

        activity.settingDialog = new SettingDialog(activity, GameState.screenWidth, GameState.screenHeight);
        activity.settingDialog.show();

    }

}
