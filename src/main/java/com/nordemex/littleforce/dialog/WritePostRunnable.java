/*
 * Posts the stage message and link as a tweet through TwitterHelper. It then shows either a
 * finished message naming the service or a connection error, depending on whether postTweet
 * returned true.
 */
package com.nordemex.littleforce.dialog;

import android.widget.EditText;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.TwitterHelper;

import org.apache.commons.lang.StringUtils;

class WritePostRunnable implements Runnable {
	final WriteSubmitListener parent;
	private final EditText messageText;
	private final TextView urlText;
	private final int snsType;

	WritePostRunnable(WriteSubmitListener parent, EditText messageText, TextView urlText, int snsType) {
		this.parent = parent;
		this.messageText = messageText;
		this.urlText = urlText;
		this.snsType = snsType;
	}

	@Override
	public void run() {
		// A newline goes between message and link only when the message is not empty.
		if (TwitterHelper.postTweet(this.messageText.getText().toString() + (
				StringUtils.isNotEmpty(this.messageText.getText().toString()) ? "\n" : "") + this.urlText.getText()
				.toString())) {
			// By the time this runs, the submit listener has already dismissed the post dialog, so
			// the result appears in a new MessageDialog over the activity.
			MessageDialog dialog = new MessageDialog(this.parent.dialog.activity, GameState.screenWidth, GameState.screenHeight);
			dialog.setMessage(this.parent.dialog.context.getString(R.string.write_finish, (this.snsType == 1) ?
					"Twitter" : "facebook"));
			dialog.show();
		}
		else {
			MessageDialog dialog = new MessageDialog(this.parent.dialog.activity, GameState.screenWidth, GameState.screenHeight);
			dialog.setMessage(this.parent.dialog.context.getString(R.string.connection_error));
			dialog.show();
		}
	}
}
