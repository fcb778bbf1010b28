/*
 * Click handler that closes the BattleSettingDialog it was built with; the clicked View is ignored
 * and nothing else changes.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class BattleSettingDismissListener implements View.OnClickListener {

    final BattleSettingDialog dialog;

    BattleSettingDismissListener(BattleSettingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
