package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;

/**
 * アプリの終了の確定リスナーです。
 */
class ExitAppListener implements View.OnClickListener {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /** ダイアログ */
    private final ActionDialog dialog;

    /**
     * コンストラクタ
     */
    ExitAppListener(BaseActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // GameState.resetState runs before this activity finishes. Unlike the other confirm buttons,
        // no click sound is played.
        GameState.resetState();
        activity.finish();
        dialog.dismiss();
    }

}
