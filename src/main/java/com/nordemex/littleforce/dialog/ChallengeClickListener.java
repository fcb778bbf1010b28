/*
 * Handles the confirm button of the challenge dialog opened from the online stage list. When food
 * is zero or below it only shows a notice. Otherwise it stores the chosen stage globally, closes
 * both the confirm dialog and the stage list, and starts BattleActivity. It reaches the hosting
 * activity through StageListItemClickListener and then StageListDialog.
 */
package com.nordemex.littleforce.dialog;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class ChallengeClickListener implements View.OnClickListener {
    /**
     * owner.owner.activity is the activity the StageListDialog was built with.
     */
    final StageListItemClickListener owner;
    private final Stage stage;
    private final ActionDialog confirmDialog;

    ChallengeClickListener(StageListItemClickListener _owner, Stage _stage, ActionDialog _confirmDialog) {
        this.owner = _owner;
        this.stage = _stage;
        this.confirmDialog = _confirmDialog;
    }

    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // Not enough stamina: show a notice instead of starting the battle
        if (GameState.userProfile.food.intValue() <= 0) {
            // Only the notice is dismissed by its button (through ChallengeNoticeDismissListener).
            // The confirm dialog stays open behind it, so the player can retry.
            ActionDialog noticeDialog = new ActionDialog(this.owner.owner.activity, GameState.screenWidth, GameState.screenHeight);
            noticeDialog.setMessage(this.owner.owner.activity.getString(R.string.stm_no));
            noticeDialog.actionButton.setOnClickListener(new ChallengeNoticeDismissListener(this, noticeDialog));
            noticeDialog.show();
            return;
        }

        // The stage goes into GameState rather than the intent; the intent carries only the online
        // flag, so this must happen before startActivity.
        GameState.currentStage = this.stage;
        this.confirmDialog.dismiss();
        ((StageActivity) this.owner.owner.activity).stageListDialog.dismiss();
        Intent intent = new Intent(this.owner.owner.activity.getApplicationContext(), BattleActivity.class);
        // STAGE_ONLINE=1 tells the battle screen this is an online stage.
        intent.putExtra("STAGE_ONLINE", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Reset to 0 before the launch.
        GameState.currentScreen = 0;
        this.owner.owner.activity.startActivity(intent);
    }
}
