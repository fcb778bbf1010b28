/*
 * Dismisses the MailListDialog it was created for, without a click sound.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MailListDialog owner;

    DialogDismissListener(MailListDialog _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
