/*
 * Handles the order dialog's close button: it clears the status and comment texts, dismisses the
 * dialog and ends ordering mode on the battle surface.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

class OrderCloseListener implements View.OnClickListener {

    final BattleOrderDialog dialog;

    OrderCloseListener(BattleOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 文字列を消す
        dialog.statusText.setText("");
        dialog.commentText.setText("");

        dialog.dismiss();

        // 選択状態を解除する
        if (dialog.battleActivity != null && dialog.battleActivity.surfaceView != null) {
            dialog.battleActivity.surfaceView.setOrdering(false);
        }
    }
}
