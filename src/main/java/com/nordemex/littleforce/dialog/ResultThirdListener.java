/*
 * Third step of the close chain. It dismisses the second message dialog, then either shows
 * messages[2] with ResultFinalListener attached, or closes the result dialog, opens StageActivity
 * and resumes the battle surface.
 */
package com.nordemex.littleforce.dialog;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import org.apache.commons.lang.StringUtils;

class ResultThirdListener implements View.OnClickListener {

    final ResultSecondListener owner;

    ResultThirdListener(ResultSecondListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // owner.owner.owner is the BattleResultDialog, reached via ResultSecondListener and
        // ResultCloseListener.
        owner.owner.owner.message2Dialog.dismiss();

        // メッセージがある場合は表示し、ない場合は閉じてステージ画面を開く
        if (owner.owner.owner.messages.length >= 3 && StringUtils.isNotEmpty(owner.owner.owner.messages[2])) {
            owner.owner.owner.message3Dialog = new MessageDialog(owner.owner.owner.battleActivity, GameState.screenWidth, GameState.screenHeight);
            owner.owner.owner.message3Dialog.setMessage(owner.owner.owner.messages[2]);
            owner.owner.owner.message3Dialog.show();
            // ResultFinalListener receives this listener so it can reach the result dialog through
            // the same owner path.
            owner.owner.owner.message3Dialog.closeLayout.setOnClickListener(new ResultFinalListener(this));

        } else {
            owner.owner.owner.dismiss();

            // ステージ選択画面に戻る
            Intent mainIntent = new Intent(owner.owner.owner.battleActivity.getApplicationContext(), StageActivity.class);
            owner.owner.owner.battleActivity.startActivity(mainIntent);

            // ゲームを再開
            owner.owner.owner.battleActivity.surfaceView.resume();
        }
    }
}
