/*
 * Toggles the push-notice setting. It stores the flipped flag in the dialog's noticeState, then
 * runs UpdateUserTask, which shows the new value, sends it to the server and saves it.
 */
package com.nordemex.littleforce.dialog;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * お知らせONOFFボタンリスナー
 */
class NoticeToggleListener implements View.OnClickListener {
    final SettingDialog dialog;

    NoticeToggleListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();

        // 切替後の状態を決定
        if (GameState.userProfile.pushFlag == 0) {
            dialog.noticeState = 1;
        } else {
            dialog.noticeState = 0;
        }

        UpdateUserTask task = new UpdateUserTask(this);
        // From HONEYCOMB_MR2 on, the task runs on the thread pool instead of waiting behind other
        // tasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        } else {
            task.execute(new String[]{""});
        }

    }

}
