/*
 * Opens StageCreateActivity for this listener's stage number, passed as the int extra STAGE_NO,
 * then closes the edit dialog.
 */
package com.nordemex.littleforce.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.StageCreateActivity;
import com.nordemex.littleforce.util.SoundPlayer;

class EditStageClickListener implements View.OnClickListener {
    final OnlineStageEditDialog owner;
    private final int stageNo;

    EditStageClickListener(OnlineStageEditDialog _owner, int _stageNo) {
        this.owner = _owner;
        this.stageNo = _stageNo;
    }

    @SuppressLint({"NewApi"})
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        Intent intent = new Intent(this.owner.activity, StageCreateActivity.class);
        intent.putExtra("STAGE_NO", this.stageNo);
        // setFlags replaces any flags already on the intent instead of adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.activity.startActivity(intent);
        // startActivity returns without waiting for the launch, so the dialog closes while the new
        // screen is starting.
        this.owner.dismiss();
    }
}
