/*
 * After the click sound, opens a full-screen StageWriteDialog for this stage number with 1 as its
 * fourth argument; FacebookClickListener passes 2 instead.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class TwitterClickListener implements View.OnClickListener {
    final OnlineStageEditDialog owner;
    private final int stageNo;

    TwitterClickListener(OnlineStageEditDialog _owner, int _stageNo) {
        this.owner = _owner;
        this.stageNo = _stageNo;
    }

    public void onClick(View v) {
        SoundPlayer.playClickSound();
        new StageWriteDialog(this.owner.activity, GameState.screenWidth, GameState.screenHeight, 1, this.stageNo).show();
    }
}
