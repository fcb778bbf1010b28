/*
 * Handles a tap on a stage row. It plays the click sound, reads the Stage at that position from
 * the StageAdapter, and shows an ActionDialog asking whether to challenge it. The action button
 * gets a ChallengeClickListener holding the stage and the dialog, so the dialog can be closed when
 * the battle starts.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.StageAdapter;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class StageListItemClickListener implements AdapterView.OnItemClickListener {
    final StageListDialog owner;

    StageListItemClickListener(StageListDialog _owner) {
        this.owner = _owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundPlayer.playClickSound();
        Stage stage = ((StageAdapter) parent.getAdapter()).getItem(position);
        ActionDialog actionDialog = new ActionDialog(this.owner.activity, GameState.screenWidth, GameState.screenHeight);
        // The stage name fills the format argument of online_stage_challenge.
        actionDialog.setMessage(this.owner.activity.getString(R.string.online_stage_challenge, stage.name));
        actionDialog.actionButton.setOnClickListener(new ChallengeClickListener(this, stage, actionDialog));
        actionDialog.show();
    }
}
