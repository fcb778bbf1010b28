package com.nordemex.littleforce.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ユニットのページ切替の状態変更リスナーです。
 */
class UnitPageChangeListener implements ViewPager.OnPageChangeListener {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;

    /**
     * コンストラクタ
     */
    UnitPageChangeListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * shownUnitId follows the position reported while dragging, so it can change before a page
     * settles.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //表示ユニット変更
        activity.shownUnitId = activity.units.get(arg0).element.id;
    }

    @Override
    public void onPageSelected(int arg0) {
        // currentPage is the index that the next/prev buttons and the auto-scroll steps move from.
        activity.currentPage = arg0;

        // 表示ユニット変更
        activity.shownUnitId = activity.units.get(arg0).element.id;

        // 左右選択ボタン
        if (arg0 > 0) {
            // The left button is hidden on page 0.
            activity.leftButton.setVisibility(View.VISIBLE);
        } else {
            activity.leftButton.setVisibility(View.GONE);
        }
        // The right button is hidden once arg0 reaches adapter.getCount() - 1.
        if (arg0 < activity.adapter.getCount() - 1) {
            activity.rightButton.setVisibility(View.VISIBLE);
        } else {
            activity.rightButton.setVisibility(View.GONE);
        }
    }

}
