/*
 * Second step of the close chain. After dismissing the first message dialog, it shows messages[1]
 * with ResultThirdListener on its close button. When there is no second message, it closes the
 * result dialog, opens StageActivity and resumes the battle surface.
 */
package com.nordemex.littleforce.dialog;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import org.apache.commons.lang.StringUtils;

class ResultSecondListener implements View.OnClickListener {

    final ResultCloseListener owner;

    ResultSecondListener(ResultCloseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // owner.owner is the BattleResultDialog, reached through ResultCloseListener.
        owner.owner.message1Dialog.dismiss();

        // メッセージがある場合は表示し、ない場合は閉じてステージ画面を開く
        if (owner.owner.messages.length >= 2 && StringUtils.isNotEmpty(owner.owner.messages[1])) {
            owner.owner.message2Dialog = new MessageDialog(owner.owner.battleActivity, GameState.screenWidth, GameState.screenHeight);
            owner.owner.message2Dialog.setMessage(owner.owner.messages[1]);
            owner.owner.message2Dialog.show();
            owner.owner.message2Dialog.closeLayout.setOnClickListener(new ResultThirdListener(this));

        } else {
            owner.owner.dismiss();

            // ステージ選択画面に戻る
            Intent mainIntent = new Intent(owner.owner.battleActivity.getApplicationContext(), StageActivity.class);
            owner.owner.battleActivity.startActivity(mainIntent);

            // ゲームを再開
            owner.owner.battleActivity.surfaceView.resume();
        }
    }
}
