/*
 * Dismisses the StageListDialog it was built for, without a click sound.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class StageListCloseListener implements View.OnClickListener {
    final StageListDialog owner;

    StageListCloseListener(StageListDialog _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
