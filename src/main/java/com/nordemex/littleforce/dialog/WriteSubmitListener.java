/*
 * Handles the post button. Messages over 70 characters get a warning. Otherwise it sends the post
 * for the chosen service and closes this dialog, plus StageActivity's stageEditDialog if one is
 * set.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class WriteSubmitListener implements View.OnClickListener {
	final StageWriteDialog dialog;
	private final EditText messageText;
	private final int snsType;
	private final TextView urlText;

	WriteSubmitListener(StageWriteDialog dialog, EditText messageText, int snsType, TextView urlText) {
		this.dialog = dialog;
		this.messageText = messageText;
		this.snsType = snsType;
		this.urlText = urlText;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.playClickSound();
		// Exactly 70 characters is allowed; 71 shows write_ng_1 and leaves the dialog open.
		if (this.messageText.getText().length() > 70) {
			MessageDialog dialog = new MessageDialog(this.dialog.activity, GameState.screenWidth, GameState.screenHeight);
			dialog.setMessage(this.dialog.context.getString(R.string.write_ng_1));
			dialog.show();
		}
		else {
			if (this.snsType == 1) {
				// The tweet is posted to the dialog's handler rather than run here, so it runs
				// after this click handler has dismissed the dialogs.
				this.dialog.handler.post(new WritePostRunnable(this, this.messageText, this.urlText, this.snsType));
			}
			else {
				this.dialog.publishFeed(this.snsType, this.messageText.getText().toString(), this.urlText.getText().toString());
			}
			this.dialog.dismiss();
			if (((StageActivity)this.dialog.activity).stageEditDialog != null) {
				((StageActivity)this.dialog.activity).stageEditDialog.dismiss();
			}
		}
	}
}
