package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * コンフィグダイアログリスナーです。
 */
class CoinClickListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /**
     * コンストラクタ
     */
    CoinClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // This opens the coin dialog (the way to the shop) over the calling activity, right after
        // the click sound.
        DialogUtil.showCoinShortage(activity, false);
    }

}
