package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

/**
 * Loads slot 2 into the running battle view, then closes the dialog.
 */
class SaveSlot2ClickListener implements View.OnClickListener {
    final BattleStageLoadDialog owner;

    SaveSlot2ClickListener(BattleStageLoadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GameState.battleActivity.surfaceView.setOnlineBattleLoading(2);
        owner.dismiss();
    }
}
