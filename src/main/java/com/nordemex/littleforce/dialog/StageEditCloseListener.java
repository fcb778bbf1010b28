/*
 * Dismisses the OnlineStageEditDialog it was built for, without a click sound.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class StageEditCloseListener implements View.OnClickListener {
    final OnlineStageEditDialog owner;

    StageEditCloseListener(OnlineStageEditDialog _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
