/*
 * Opens the battle setting dialog on a click, unless the surface view reports the battle as ended
 * or failed; in that case the click is ignored and no sound plays.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * バトルメニュー オープン クリックイベント リスナー
 */
class BattleMenuOpenListener implements View.OnClickListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    BattleMenuOpenListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View v) {
        if (battleActivity.surfaceView.getBattleEndFlg() || battleActivity.surfaceView.getBattleFailEndFlg()) {
            return;
        }
        SoundPlayer.playClickSound();
        synchronized (battleActivity.settingDialog) {
            // The isShowing check means repeated taps leave an already open dialog as it is
            // instead of calling show again.
            if (battleActivity.settingDialog != null && !battleActivity.settingDialog.isShowing()) {
                battleActivity.settingDialog.show();
            }
        }
    }

}
