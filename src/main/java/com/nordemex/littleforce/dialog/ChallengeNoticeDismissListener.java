/*
 * Closes the out-of-stamina notice after the click sound. Only the notice closes; the challenge
 * confirm dialog beneath it stays open.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

class ChallengeNoticeDismissListener implements View.OnClickListener {
    final ChallengeClickListener owner;
    private final ActionDialog noticeDialog;

    ChallengeNoticeDismissListener(ChallengeClickListener _owner, ActionDialog _noticeDialog) {
        this.owner = _owner;
        this.noticeDialog = _noticeDialog;
    }

    public void onClick(View v) {
        SoundPlayer.playClickSound();
        this.noticeDialog.dismiss();
    }
}
