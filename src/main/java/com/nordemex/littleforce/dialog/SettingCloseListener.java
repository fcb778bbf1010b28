/*
 * Click listener that closes the SettingDialog passed to it when its view is tapped.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

/**
 * 設定ダイアログ閉じるリスナー
 */
class SettingCloseListener implements View.OnClickListener {
    final SettingDialog dialog;

    SettingCloseListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
