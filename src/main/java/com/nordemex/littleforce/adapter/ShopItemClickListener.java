/*
 * Handles a tap on a shop item button. It stores the tapped item as the activity's selectedItem,
 * then either refuses the item with a message or opens the adapter's shared confirm dialog, wired
 * to a ShopPurchaseClickListener. The refusal checks run in a fixed order and the first match
 * wins. The purchase listener reads the same selectedItem later, so that field must not change
 * between the tap and the confirm.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 商品クリックイベント
 */
class ShopItemClickListener implements View.OnClickListener {

    final ShopPagerAdapter shopAdapter;
    
    /**
     * コンストラクタ
     */
    ShopItemClickListener(ShopPagerAdapter shopAdapter) {
        this.shopAdapter = shopAdapter;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();
        
        // 選択したアイテムを保持
        this.shopAdapter.activity.selectedItem = this.shopAdapter.activity.shopItems.get((String) view.getTag());
        
        // 広告非表示チェック
        if ("ad_non".equals(this.shopAdapter.activity.selectedItem.rankName) && GameState.userProfile.weightB == 1) {
            this.shopAdapter.activity.showMessage(this.shopAdapter.activity.getString(R.string.having_item));
        }
        // ジュエル上限チェック(9999)
        else if (this.shopAdapter.activity.selectedItem.rankOrder == 1 && this.shopAdapter.activity.selectedItem.rankName.indexOf("jem_") >= 0 && GameState.userProfile.priceB + this.shopAdapter.activity.selectedItem.rankMin >= 9999) {
            this.shopAdapter.activity.showMessage(this.shopAdapter.activity.getString(R.string.full_jem));
        }
        // コイン上限チェック(999999999)
        else if (this.shopAdapter.activity.selectedItem.rankOrder == 2 && GameState.userProfile.priceD + this.shopAdapter.activity.selectedItem.rankMin >= 999999999) {
            this.shopAdapter.activity.showMessage(this.shopAdapter.activity.getString(R.string.full_money));
        }
        // ステージ早送りチェック
        else if (this.shopAdapter.activity.selectedItem.rankOrder == 4 && GameState.userProfile.countA == 1) {
            this.shopAdapter.activity.showMessage(this.shopAdapter.activity.getString(R.string.having_item));
        }
        // ステージレベル拡張購入チェック
        else if (this.shopAdapter.activity.selectedItem.rankOrder == 5 && GameState.userProfile.countB == 1) {
            this.shopAdapter.activity.showMessage(this.shopAdapter.activity.getString(R.string.having_item));
        }
        else {
            // ダイアログが表示された状態でなければ、ダイアログを表示
            if (!this.shopAdapter.dialog.isShowing()) {
                this.shopAdapter.dialog.setMessage(this.shopAdapter.activity.selectedItem.rankIcon);
                this.shopAdapter.dialog.actionButton.setOnClickListener(new ShopPurchaseClickListener(this));
                this.shopAdapter.dialog.show();
            }
        }
    }
}
