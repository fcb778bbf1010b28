package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * Toggle button in the battle settings dialog.
 */
class SeToggleClickListener implements View.OnClickListener {

    final BattleSettingDialog dialog;

    SeToggleClickListener(BattleSettingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();
        // Flips GameState.seEnabled; refreshSe runs after the flip so it sees the new value.
        GameState.seEnabled = !GameState.seEnabled;
        dialog.refreshSe();
    }
}
