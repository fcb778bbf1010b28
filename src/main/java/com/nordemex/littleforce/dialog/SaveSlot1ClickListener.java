/*
 * After the battle stage load dialog is used, asks the battle surface held in GameState to load
 * online stage slot 1, then closes the dialog. GameState.battleActivity must be set when this
 * runs.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

class SaveSlot1ClickListener implements View.OnClickListener {
    final BattleStageLoadDialog owner;

    SaveSlot1ClickListener(BattleStageLoadDialog _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        GameState.battleActivity.surfaceView.setOnlineBattleLoading(1);
        this.owner.dismiss();
    }
}
