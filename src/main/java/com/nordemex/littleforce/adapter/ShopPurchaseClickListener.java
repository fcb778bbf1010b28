/*
 * Runs the purchase when the shop's confirm button is pressed, branching on the rankOrder of the
 * item that the item listener stored on the activity. Order 1 goes to the activity's billing flow.
 * Any other order is first checked against the jewel balance priceB, with rankMax as the cost.
 * Orders 2, 4 and 5 build a ShipmentRecord, write it through UserTable, copy it into
 * GameState.userProfile and show a result message. Order 3 opens the alchemy dialog. Orders 2 to 5
 * each send an event and refresh the activity's status. The shared confirm dialog is dismissed at
 * the end, whichever branch ran.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.AlchemyDialog;
import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 商品クリックイベント
 */
class ShopPurchaseClickListener implements View.OnClickListener {

    final ShopItemClickListener itemListener;

    ShopPurchaseClickListener(ShopItemClickListener itemCLickListener) {
        this.itemListener = itemCLickListener;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();

        // 購入タイプが課金ならば課金フロー
        if (this.itemListener.shopAdapter.activity.selectedItem.rankOrder == 1) {
            this.itemListener.shopAdapter.activity.launchPurchase();
        }
        // ジュエル所持判定
        else if (this.itemListener.shopAdapter.activity.selectedItem.rankMax > GameState.userProfile.priceB) {
            MessageDialog messageDialog = new MessageDialog(this.itemListener.shopAdapter.activity, GameState.screenWidth, GameState.screenHeight);
            messageDialog.setMessage(this.itemListener.shopAdapter.activity.getString(R.string.short_jem));
            messageDialog.show();
        }
        // ジェムからコイン変換
        else if (this.itemListener.shopAdapter.activity.selectedItem.rankOrder == 2) {
            UserTable userTable = new UserTable(this.itemListener.shopAdapter.activity.getApplicationContext());

            // 購入情報セット
            ShipmentRecord record = new ShipmentRecord();
            record.userId = GameState.userProfile.userId;
            // With priceB 50, rankMax 10 and rankMin 100000, the record holds priceB 40 and a
            // priceD raised by 100000.
            record.priceB = GameState.userProfile.priceB - this.itemListener.shopAdapter.activity.selectedItem.rankMax;
            record.priceD = GameState.userProfile.priceD + this.itemListener.shopAdapter.activity.selectedItem.rankMin;

            // 商品反映
            userTable.update(null, record);
            GameState.userProfile.priceB = record.priceB;
            GameState.userProfile.priceD = record.priceD;

            // 画面表示とイベント送信
            MessageDialog messageDialog = new MessageDialog(this.itemListener.shopAdapter.activity, GameState.screenWidth, GameState.screenHeight);
            messageDialog.setMessage(this.itemListener.shopAdapter.activity.getString(R.string.buy_coin_result, DialogUtil.formatNumber(this.itemListener.shopAdapter.activity.selectedItem.rankMin) + " COIN", this.itemListener.shopAdapter.activity.selectedItem.rankMax));
            messageDialog.show();
            // Integer division scales the label: rankMin 100000 sends "10", and any rankMin below
            // 10000 sends "0".
            this.itemListener.shopAdapter.activity.sendEvent("JEM", "COIN購入", String.valueOf(this.itemListener.shopAdapter.activity.selectedItem.rankMin / 10000));
            this.itemListener.shopAdapter.activity.refreshStatus();
        }
        // アイテム錬金
        else if (this.itemListener.shopAdapter.activity.selectedItem.rankOrder == 3) {
            // ダイアログを表示
            AlchemyDialog dialog = new AlchemyDialog(this.itemListener.shopAdapter.activity, GameState.screenWidth, GameState.screenHeight);
            dialog.show();
            this.itemListener.shopAdapter.activity.sendEvent("JEM", "アイテム錬金", "");
            // No jewels are deducted in this branch. refreshStatus runs as soon as show returns,
            // not when the alchemy dialog is closed.
            this.itemListener.shopAdapter.activity.refreshStatus();
        }
        // ステージ早送り
        else if (this.itemListener.shopAdapter.activity.selectedItem.rankOrder == 4) {
            UserTable userTable = new UserTable(this.itemListener.shopAdapter.activity.getApplicationContext());

            // 購入情報セット
            ShipmentRecord record = new ShipmentRecord();
            record.userId = GameState.userProfile.userId;
            record.priceB = GameState.userProfile.priceB - this.itemListener.shopAdapter.activity.selectedItem.rankMax;
            record.countA = 1;

            // 商品反映
            userTable.update(null, record);
            GameState.userProfile.priceB = record.priceB;
            GameState.userProfile.countA = record.countA;


            // 画面表示とイベント送信
            MessageDialog messageDialog = new MessageDialog(this.itemListener.shopAdapter.activity, GameState.screenWidth, GameState.screenHeight);
            messageDialog.setMessage(this.itemListener.shopAdapter.activity.getString(R.string.stage_fast_desc_result));
            messageDialog.show();

            this.itemListener.shopAdapter.activity.sendEvent("JEM", "ステージ早送り購入", "");
            this.itemListener.shopAdapter.activity.refreshStatus();
        }
        // レベル拡張
        else if (this.itemListener.shopAdapter.activity.selectedItem.rankOrder == 5) {
            UserTable userTable = new UserTable(this.itemListener.shopAdapter.activity.getApplicationContext());

            // 購入情報セット
            ShipmentRecord record = new ShipmentRecord();
            record.userId = GameState.userProfile.userId;
            record.priceB = GameState.userProfile.priceB - this.itemListener.shopAdapter.activity.selectedItem.rankMax;
            record.countB = 1;

            // 商品反映
            userTable.update(null, record);
            // Unlike orders 2 and 4, this branch replaces the profile object with the first row
            // read back from the table, then sets priceB and countB again from the record. An
            // empty result from selectAll makes get(0) throw.
            GameState.userProfile = (ShipmentRecord) userTable.selectAll(null).get(0);
            GameState.userProfile.priceB = record.priceB;
            GameState.userProfile.countB = record.countB;

            // 画面表示とイベント送信
            MessageDialog messageDialog = new MessageDialog(this.itemListener.shopAdapter.activity, GameState.screenWidth, GameState.screenHeight);
            messageDialog.setMessage(this.itemListener.shopAdapter.activity.getString(R.string.lv_limit_desc_result));
            messageDialog.show();

            this.itemListener.shopAdapter.activity.sendEvent("JEM", "レベル解放購入", "");
            this.itemListener.shopAdapter.activity.refreshStatus();
        }
        this.itemListener.shopAdapter.dialog.dismiss();
    }
}
