package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * Dismisses the dialog it was given, which is the stamina notice, not the challenge confirmation.
 */
class ChallengeNoticeDismissListener implements View.OnClickListener {
    final ChallengeClickListener owner;
    private final ActionDialog confirmDialog;

    ChallengeNoticeDismissListener(ChallengeClickListener _owner, ActionDialog _confirmDialog) {
        this.owner = _owner;
        this.confirmDialog = _confirmDialog;
    }

    public void onClick(View v) {
        SoundPlayer.playClickSound();
        this.confirmDialog.dismiss();
    }
}
