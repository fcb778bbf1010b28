/*
 * After the click sound, opens a full-screen StageWriteDialog for this stage number with 2 as its
 * fourth argument; TwitterClickListener passes 1 instead.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class FacebookClickListener implements View.OnClickListener {
    final OnlineStageEditDialog owner;
    private final int stageNo;

    FacebookClickListener(OnlineStageEditDialog _owner, int _stageNo) {
        this.owner = _owner;
        this.stageNo = _stageNo;
    }

    public void onClick(View v) {
        SoundPlayer.playClickSound();
        new StageWriteDialog(this.owner.activity, GameState.screenWidth, GameState.screenHeight, 2, this.stageNo).show();
    }
}
