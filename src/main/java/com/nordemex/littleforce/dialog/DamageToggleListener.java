/*
 * On each click it plays the click sound, inverts the shared GameState.damageEnabled flag, then
 * calls the dialog's refreshDamage after the flip so the dialog reads the new value.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * Toggles the damage numbers from the battle settings dialog.
 */
class DamageToggleListener implements View.OnClickListener {

    final BattleSettingDialog dialog;

    DamageToggleListener(BattleSettingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();
        GameState.damageEnabled = !GameState.damageEnabled;
        dialog.refreshDamage();
    }
}
