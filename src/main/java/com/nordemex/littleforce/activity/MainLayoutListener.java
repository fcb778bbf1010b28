/*
 * Copies the root layout's width and height into GameState after a layout pass, then unregisters
 * itself so it fires only once.
 */
package com.nordemex.littleforce.activity;

import android.view.ViewTreeObserver;

import com.nordemex.littleforce.util.GameState;

/**
 * レイアウト確定時に画面サイズを保持する
 */
class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    MainLayoutListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Sizes already stored are kept; both are written only when either is still null.
        if (GameState.screenWidth == null || GameState.screenHeight == null) {
            GameState.screenWidth = Integer.valueOf(mainActivity.rootLayout.getWidth());
            GameState.screenHeight = Integer.valueOf(mainActivity.rootLayout.getHeight());
        }
        
        // Removed after the first callback even when sizes were already set, since later layout
        // passes would call it again.
        mainActivity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
