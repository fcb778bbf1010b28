/*
 * Handles the edit dialog's delete button by asking for confirmation first. It finds the stage
 * with this number in GameState.stageGetResult to show its name, then opens an ActionDialog whose
 * action button is a ConfirmDeleteClickListener. The dialog is stored on the owner so the confirm
 * step can close it together with the edit dialog.
 */
package com.nordemex.littleforce.dialog;

import android.annotation.SuppressLint;
import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class DeleteStageClickListener implements View.OnClickListener {
    final OnlineStageEditDialog owner;
    private final int stageNo;

    DeleteStageClickListener(OnlineStageEditDialog _owner, int _stageNo) {
        this.owner = _owner;
        this.stageNo = _stageNo;
    }

    @SuppressLint({"NewApi"})
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        Stage stage = null;
        // Numbers are parsed from strings, and the first stage whose number matches wins.
        for (int i = 0; i < GameState.stageGetResult.result.stage.size(); i++) {
            if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no).intValue() == this.stageNo) {
                stage = GameState.stageGetResult.result.stage.get(i);
                break;
            }
        }

        // Overwrites any earlier actionDialog reference, so ConfirmDeleteClickListener always
        // closes the most recent confirmation.
        this.owner.actionDialog = new ActionDialog(this.owner.activity, GameState.screenWidth, GameState.screenHeight);
        // The stage name fills the format argument of online_stage_delete.
        this.owner.actionDialog.setMessage(this.owner.activity.getString(R.string.online_stage_delete, stage.name));
        this.owner.actionDialog.actionButton.setOnClickListener(new ConfirmDeleteClickListener(this, this.stageNo));
        this.owner.actionDialog.show();
    }
}
