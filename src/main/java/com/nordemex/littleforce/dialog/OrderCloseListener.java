package com.nordemex.littleforce.dialog;

import android.view.View;

class OrderCloseListener implements View.OnClickListener {

    final BattleOrderDialog2 ここ;

    OrderCloseListener(BattleOrderDialog2 context) {
        ここ = context;
    }

    @Override
    public void onClick(View v) {
        // 文字列を消す
        ここ.statusText.setText("");
        ここ.commentText.setText("");

        // Closing clears both detail texts and ends selection on the battle view when the view
        // exists.
        ここ.dismiss();

        // 選択状態を解除する
        if (ここ.battleActivity != null && ここ.battleActivity.surfaceView != null) {
            ここ.battleActivity.surfaceView.setOrdering(false);
        }
    }
}
