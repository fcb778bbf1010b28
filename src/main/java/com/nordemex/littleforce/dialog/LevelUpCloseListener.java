/*
 * Closes the level-up dialog when its close area is tapped, with no other effect.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class LevelUpCloseListener implements View.OnClickListener {
	final UnitLevelUpDialog dialog;

	LevelUpCloseListener(UnitLevelUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
