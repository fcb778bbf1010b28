/*
 * Key listener that consumes the Back key so the loading dialog cannot be closed with it.
 */
package com.nordemex.littleforce.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 通信中ダイアログ戻るキー押下リスナー
 */
class LoadingBackKeyListener implements DialogInterface.OnKeyListener {
    final LoadingDialog dialog;

    LoadingBackKeyListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both the down and up events for Back; every other key passes on
        // unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
