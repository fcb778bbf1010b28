/*
 * Click listener for the update dialog's action button; it opens the store page for this app's own
 * package through a market URI, then finishes the title activity.
 */
package com.nordemex.littleforce.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * アプリ更新の確定リスナーです。マーケットを開いて終了します。
 */
class AppUpdateListener implements View.OnClickListener {

    /** メインメニュー */
    final MainActivity mainActivity;

    /**
     * コンストラクタ
     */
    AppUpdateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        //マーケットを開いて終了
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mainActivity.getPackageName()));
        mainActivity.startActivity(intent);
        // The title activity is finished right after the store is started, so it is not left
        // behind the store page.
        mainActivity.finish();
    }

}
