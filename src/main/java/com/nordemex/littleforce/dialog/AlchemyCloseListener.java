/*
 * Closes the alchemy dialog from its close control, checking the dialog's dismissable flag again
 * on each tap.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class AlchemyCloseListener implements View.OnClickListener {

    final AlchemyDialog dialog;

    AlchemyCloseListener(AlchemyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until ItemGetTask has set dismissable.
        if (dialog.dismissable) {
            dialog.dismiss();
        }
    }
}
