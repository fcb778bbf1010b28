/*
 * Click handler for the mail detail dialog's close area; it dismisses that MailDetailDialog and
 * changes nothing else.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class MailDialogDismissListener implements View.OnClickListener {

    final MailDetailDialog dialog;

    MailDialogDismissListener(MailDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
