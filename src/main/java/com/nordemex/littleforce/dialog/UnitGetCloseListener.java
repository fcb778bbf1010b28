/*
 * Closes the unlock dialog when its close area is tapped, without buying anything.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class UnitGetCloseListener implements View.OnClickListener {
	final UnitGetDialog dialog;

	UnitGetCloseListener(UnitGetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
