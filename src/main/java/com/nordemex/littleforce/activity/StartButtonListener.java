/*
 * Handles the game start button: plays the start sound unless the profile has sound off, then
 * registers a new user in the background on first launch or opens the stage screen for an existing
 * user.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.nordemex.littleforce.util.GameState;

/**
 * メインメニュー ゲームスタート リスナー
 */
class StartButtonListener implements View.OnClickListener {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    StartButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // With no profile yet sound plays by default; otherwise soundFlag must be 1.
        if (GameState.userProfile == null || GameState.userProfile.soundFlag == 1) {
            mainActivity.soundPool.play(mainActivity.soundIds[0], 100f, 100f, 1, 0, 1f);
        }

        // 初回起動のみユーザー登録処理
        if (GameState.userProfile == null) {
            // 非同期処理
            UserCreateTask userCreateTask = new UserCreateTask(this);
            // From API 13 the task runs on the thread pool executor rather than through plain
            // execute.
            if (Build.VERSION.SDK_INT >= 13) {
                userCreateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            } else {
                userCreateTask.execute("");
            }
            
        // 既存ユーザーはステージ画面遷移
        } else {
            mainActivity.startStageActivity();
        }
    }

}
