/*
 * Toggles sound on or off from the settings dialog. It decides the new state, stops the background
 * music when turning off, saves the flag to the user table and the shared profile, then refreshes
 * the button and turns effects off or restarts music.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * サウンドONOFFボタンリスナー
 */
class SoundToggleListener implements View.OnClickListener {
    final SettingDialog dialog;

    SoundToggleListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();

        // 切替後の状態を決定
        if (GameState.userProfile.soundFlag == 0) {
            dialog.soundState = 1;
        } else {
            dialog.soundState = 0;

            // BGM停止
            if (GameState.bgmPlayer != null) {
                GameState.bgmPlayer.stop();
                GameState.bgmPlayer.reset();
                GameState.bgmPlayer.release();
                GameState.bgmPlayer = null;
            }
        }

        // ユーザー情報保存
        UserTable table = new UserTable(dialog.context);
        // The record carries only the user id and the new sound flag.
        ShipmentRecord dto = new ShipmentRecord();
        dto.userId = GameState.userProfile.userId;
        dto.soundFlag = dialog.soundState;
        table.update(null, dto);
        // The profile is updated before refreshSoundButton, which reads from it.
        GameState.userProfile.soundFlag = dialog.soundState;

        dialog.refreshSoundButton();

        // Turning off disables sound effects; turning on does not enable them here.
        if (dialog.soundState == 0) {
            GameState.seEnabled = false;
        }

        if (GameState.userProfile.soundFlag == 1) {
            // Assumes the dialog was opened from a StageActivity, since the cast fails for any
            // other activity.
            StageActivity activity = (StageActivity) dialog.activity;
            activity.updateBackgroundMusic();
        }
    }

}
