/*
 * On each click, plays the click sound, flips the global GameState.effectEnabled flag and has the
 * owning dialog redraw its effect button to match.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class EffectToggleListener implements View.OnClickListener {

    final BattleSettingDialog owner;

    EffectToggleListener(BattleSettingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        GameState.effectEnabled = !GameState.effectEnabled;
        owner.refreshEffect();
    }
}
