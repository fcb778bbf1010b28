/*
 * Click listener that closes the BattleStageLoadDialog passed to it whenever the view it is
 * attached to is tapped.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

/**
 * ダイアログ閉じるボタンリスナー
 */
class DismissClickListener implements View.OnClickListener {
    final BattleStageLoadDialog owner;

    DismissClickListener(BattleStageLoadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
