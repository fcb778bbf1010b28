/*
 * First step of the close chain for BattleResultDialog. Once ready is true, it stops and releases
 * the shared BGM player, then shows messages[0] in a MessageDialog whose close button gets
 * ResultSecondListener.
 */
package com.nordemex.littleforce.dialog;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.util.GameState;

import org.apache.commons.lang.StringUtils;

class ResultCloseListener implements View.OnClickListener {

    final BattleResultDialog owner;

    ResultCloseListener(BattleResultDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks made before ready is set have no effect.
        if (owner.ready) {
            if (GameState.bgmPlayer != null) {
                GameState.bgmPlayer.stop();
                GameState.bgmPlayer.reset();
                GameState.bgmPlayer.release();
                // Nulled after release, so a later pass skips this block.
                GameState.bgmPlayer = null;
            }

            // メッセージがある場合は表示し、ない場合は閉じてステージ画面を開く
            if (owner.messages.length >= 1 && StringUtils.isNotEmpty(owner.messages[0])) {
                owner.message1Dialog = new MessageDialog(owner.battleActivity, GameState.screenWidth, GameState.screenHeight);
                owner.message1Dialog.setMessage(owner.messages[0]);
                owner.message1Dialog.show();
                owner.message1Dialog.closeLayout.setOnClickListener(new ResultSecondListener(this));

            } else {
                // This path dismisses the dialog and opens StageActivity without calling
                // surfaceView.resume.
                owner.dismiss();

                // ステージ選択画面に戻る
                Intent mainIntent = new Intent(owner.battleActivity.getApplicationContext(), StageActivity.class);
                owner.battleActivity.startActivity(mainIntent);
            }
        }
    }
}
