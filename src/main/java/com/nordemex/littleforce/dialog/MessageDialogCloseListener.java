/*
 * Dismisses the MessageDialog it was built for, without a click sound.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class MessageDialogCloseListener implements View.OnClickListener {
    final MessageDialog owner;

    MessageDialogCloseListener(MessageDialog _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
