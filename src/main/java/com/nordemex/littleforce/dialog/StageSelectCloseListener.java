/*
 * Click listener that closes the StageSelectDialog passed to it when its view is tapped.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

/**
 * ステージ選択ダイアログ閉じるリスナー
 */
class StageSelectCloseListener implements View.OnClickListener {
    final StageSelectDialog dialog;

    StageSelectCloseListener(StageSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
