/*
 * Last step of the close chain: it closes the third message dialog and the result dialog, returns
 * to StageActivity and resumes the battle surface.
 */
package com.nordemex.littleforce.dialog;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.util.SoundPlayer;

class ResultFinalListener implements View.OnClickListener {

    final ResultThirdListener owner;

    ResultFinalListener(ResultThirdListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // owner.owner.owner.owner walks from ResultThirdListener through ResultSecondListener and
        // ResultCloseListener back to the BattleResultDialog.
        owner.owner.owner.owner.message3Dialog.dismiss();

        // 結果ダイアログを閉じる
        owner.owner.owner.owner.dismiss();

        // ステージ選択画面に戻る
        Intent mainIntent = new Intent(owner.owner.owner.owner.battleActivity.getApplicationContext(), StageActivity.class);
        owner.owner.owner.owner.battleActivity.startActivity(mainIntent);

        // ゲームを再開
        owner.owner.owner.owner.battleActivity.surfaceView.resume();
    }
}
