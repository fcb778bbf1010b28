/*
 * Shares a stage through an ACTION_SEND text intent. The text is the write_default string,
 * formatted with the stage's lv and name, followed on a new line by a page address built from the
 * stage code.
 */
package com.nordemex.littleforce.dialog;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.SoundPlayer;

class ShareStageClickListener implements View.OnClickListener {
    final OnlineStageEditDialog owner;

    ShareStageClickListener(OnlineStageEditDialog _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // Reads owner.stage, so it depends on the edit dialog having found the stage during setup.
        String text = this.owner.activity.getString(R.string.write_default, this.owner.stage.lv, this.owner.stage.name);
        String url = "http://game.example/stage/" + this.owner.stage.code + "/";

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // setFlags replaces existing flags on the intent with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        this.owner.activity.startActivity(intent);
    }
}
