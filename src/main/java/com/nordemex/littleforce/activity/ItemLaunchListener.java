/*
 * Opens the item screen from a button: plays the click sound, sets GameState.soundLoaded, starts
 * ItemActivity and finishes the current activity so it is removed from the back stack.
 */
package com.nordemex.littleforce.activity;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * アイテム画面の起動リスナーです。
 */
class ItemLaunchListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /**
     * コンストラクタ
     */
    ItemLaunchListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        GameState.soundLoaded = true;
        Intent intent = new Intent(activity.getApplicationContext(), ItemActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
