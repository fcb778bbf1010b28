/*
 * Blanks the dialog's status and comment texts before dismissing it, so the texts are empty if the
 * same dialog is shown again.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

/**
 * 戦場指揮指示ダイアログ閉じるボタンリスナー
 */
class OrderListCloseListener implements View.OnClickListener {
    final OrderListDialog dialog;

    OrderListCloseListener(OrderListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.statusText.setText("");
        dialog.commentText.setText("");
        dialog.dismiss();
    }
}
