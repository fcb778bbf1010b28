/*
 * Handles a tap on the hard-difficulty stage button. If the player has food left, it starts
 * BattleActivity for the tapped stage at hard level and closes the stage dialog; otherwise it
 * shows the food shortage dialog.
 */
package com.nordemex.littleforce.dialog;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 上級ステージ選択ボタンリスナー
 */
class HardStageClickListener implements View.OnClickListener {
    final StageSelectDialog dialog;

    HardStageClickListener(StageSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // Zero or negative food blocks the start, and the stage dialog stays open.
        if (GameState.userProfile.food <= 0) {
            DialogUtil.showShortageDialog(dialog.activity);
        } else {
            Intent intent = new Intent(dialog.context, BattleActivity.class);
            // The stage id is parsed from the button's tag string, which StageSelectDialog sets
            // from the stage id.
            intent.putExtra("STAGE_ID", Integer.valueOf(v.getTag().toString()));
            intent.putExtra("STAGE_LV", Constant.STAGE_KBN_HARD);
            // NEW_TASK is required because the intent is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GameState.currentScreen = 0;
            dialog.context.startActivity(intent);
            dialog.dismiss();
        }
    }
}
