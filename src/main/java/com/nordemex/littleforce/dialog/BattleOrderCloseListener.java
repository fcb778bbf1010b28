package com.nordemex.littleforce.dialog;

import android.view.View;

/**
 * 戦場指揮指示ダイアログ閉じるボタンリスナー
 */
class BattleOrderCloseListener implements View.OnClickListener {
    final BattleOrderDialog dialog;

    BattleOrderCloseListener(BattleOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.statusText.setText("");
        dialog.commentText.setText("");
        dialog.dismiss();
    }
}
