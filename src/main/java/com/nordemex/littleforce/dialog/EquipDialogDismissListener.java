/*
 * Click handler that dismisses the EquipLevelUpDialog passed to its constructor; that dialog
 * attaches it to its close area.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class EquipDialogDismissListener implements View.OnClickListener {

    final EquipLevelUpDialog dialog;

    EquipDialogDismissListener(EquipLevelUpDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
