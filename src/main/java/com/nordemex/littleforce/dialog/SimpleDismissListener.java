/*
 * Click listener that closes the ActionDialog passed to it when its view is tapped.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

/**
 * ダイアログ閉じるボタンリスナー
 */
class SimpleDismissListener implements View.OnClickListener {
    final ActionDialog dialog;

    SimpleDismissListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
