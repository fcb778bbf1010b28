package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

/**
 * オンライン対戦キャンセルボタンリスナー
 */
class OnlineBattleCancelListener implements View.OnClickListener {
    final BattleStageLoadDialog owner;

    OnlineBattleCancelListener(BattleStageLoadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GameState.battleActivity.surfaceView.setOnlineBattleLoading(2);
        owner.dismiss();
    }
}
