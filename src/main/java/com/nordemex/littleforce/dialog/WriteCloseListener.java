/*
 * Closes the stage post dialog without posting anything when its close area is tapped.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class WriteCloseListener implements View.OnClickListener {
	final StageWriteDialog dialog;

	WriteCloseListener(StageWriteDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
