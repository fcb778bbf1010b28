/*
 * Closes the tutorial dialog after clearing the image resource and dropping the dialog's reference
 * to the ImageView, so the view no longer holds the tutorial picture.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class TutorialCloseListener implements View.OnClickListener {
	final TutorialDialog dialog;

	TutorialCloseListener(TutorialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View tutorial) {
		if (this.dialog.tutorialImage != null) {
			this.dialog.tutorialImage.setImageResource(0);
			this.dialog.tutorialImage = null;
		}
		this.dialog.dismiss();
	}
}
