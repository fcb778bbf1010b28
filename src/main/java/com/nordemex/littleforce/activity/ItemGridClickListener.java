/*
 * Handles taps on the item grid: saves the grid's scroll position into the item activity, then,
 * for a formation whose unit has getFlg equal to 1, opens an equipment level-up dialog sized to
 * the stored screen dimensions.
 */
package com.nordemex.littleforce.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordemex.littleforce.adapter.ItemListAdapter;
import com.nordemex.littleforce.dialog.EquipLevelUpDialog;
import com.nordemex.littleforce.shopitem.Formation;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * アイテム一覧画面 グリッドクリック リスナー
 */
class ItemGridClickListener implements AdapterView.OnItemClickListener {
    
    /** アイテム活動 */
    final ItemActivity itemActivity;
    
    /** グリッド */
    private final GridView gridView;
    
    /**
     * コンストラクタ
     * @param itemActivity アイテム活動
     * @param gridView グリッド
     */
    ItemGridClickListener(ItemActivity itemActivity, GridView gridView) {
        this.itemActivity = itemActivity;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        SoundPlayer.playClickSound();
        Formation formation = ((ItemListAdapter)adapter.getAdapter()).getItem(position);
        // スクロール位置を保持
        itemActivity.selectedIndex = gridView.getFirstVisiblePosition();
        itemActivity.scrollOffset = gridView.getChildAt(0).getTop();
        if (formation.formationUnit.getFlg == 1) {
            // A new dialog is created only if none exists or the previous one is closed, so quick
            // repeated taps do not stack dialogs.
            if (itemActivity.levelUpDialog == null || !itemActivity.levelUpDialog.isShowing()) {
                itemActivity.levelUpDialog = new EquipLevelUpDialog(itemActivity, formation, GameState.screenWidth, GameState.screenHeight);
            	itemActivity.levelUpDialog.show();
            }
        }
    }

}
