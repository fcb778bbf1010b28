/*
 * Refreshes the unit panel of the stage creation screen from activity.targetUnit. The panel is
 * hidden with no target, and otherwise shown with the unit's image and a badge set by the selected
 * and enemy flags.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

/**
 * ステージ画面表示の状態を更新します。
 */
class StageRefreshRunnable implements Runnable {

    /** 呼び出し元のアクティビティ */
    final StageCreateActivity activity;

    /**
     * コンストラクタ
     */
    StageRefreshRunnable(StageCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.targetUnit == null) {
            // ユニット情報の表示クリア
            activity.unitSetLayout.setVisibility(View.GONE);
        } else {
            // The image resource is found by name with the id padded to three digits, for example
            // id 7 gives "unit_007".
            activity.unitSetLayout.setVisibility(View.VISIBLE);
            // ユニット情報の表示
            activity.unitImage.setImageResource(GameState.nameToIdMap.get("unit_" + String.format("%03d", activity.targetUnit.element.id)));
            // バッジ状態の反映
            if (activity.targetUnit.selected) {
                // The badge is shown only for an enemy-side unit that is not a base.
                if (activity.targetUnit.enemy) {
                    // The badge is visible only for a selected unit that is not an enemy. An enemy
                    // or an unselected unit hides it.
                    activity.setBadgeVisible(false);
                } else {
                    activity.setBadgeVisible(true);
                }
            } else {
                activity.setBadgeVisible(false);
            }
        }

    }

}
