/*
 * Buys the next level of the equipment shown in EquipLevelUpDialog. It deducts the coin price from
 * the player's priceD and raises the item level by one in the database. It then refreshes
 * ItemActivity, shows a message, and reloads the item to rebind the dialog.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.ItemActivity;
import com.nordemex.littleforce.database.master.ItemDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.shopitem.Formation;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class LevelUpClickListener implements View.OnClickListener {

    final EquipLevelUpDialog dialog;

    private final Formation equip;

    LevelUpClickListener(EquipLevelUpDialog dialog, Formation equip) {
        super();
        this.dialog = dialog;
        this.equip = equip;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();

        /* 資金の減少 */
        UserTable uTable = new UserTable(dialog.activity.getApplicationContext());
        ShipmentRecord uCriteria = new ShipmentRecord();
        uCriteria.userId = GameState.userProfile.userId;
        // The price is money times (level + 1). With priceD 250, money 100 and level 2 the new
        // balance is -50, so the shortage dialog opens and nothing is written.
        uCriteria.priceD = GameState.userProfile.priceD - (equip.formationUnit.money * (equip.formationUnit.level + 1));
        if (uCriteria.priceD < 0) {
            DialogUtil.showCoinShortage(dialog.activity, true);
        }
        else {
            uTable.update(null, uCriteria);
            // The in-memory profile is updated as well, so the next tap's balance check starts
            // from the new amount.
            GameState.userProfile.priceD = uCriteria.priceD;

            ItemDao dao = new ItemDao(dialog.activity.getApplicationContext());
            EquipmentRecord item = new EquipmentRecord();
            item.id = equip.formationUnit.id;
            item.level = equip.formationUnit.level + 1;
            dao.updateItem(null, item);

            ((ItemActivity)dialog.activity).populateItemGrid();
            ((ItemActivity)dialog.activity).refreshStatus();
            ((ItemActivity)dialog.activity).sendEvent("COIN", "アイテムレベルアップ", String.valueOf(equip.formationUnit.id));

            MessageDialog d = new MessageDialog(dialog.activity, GameState.screenWidth, GameState.screenHeight);
            // equip still holds the level from before the purchase, so level 2 shows "LV 2 >>> 3".
            d.setMessage("LV " + equip.formationUnit.level.toString() + " >>> " + String.valueOf(equip.formationUnit.level + 1) + "\n" + dialog.context.getString(R.string.lvup)+"!!");
            d.show();

            Formation search = new Formation();
            search.formationUnit = new EquipmentRecord();
            search.formationUnit.id = equip.formationUnit.id;

            // Rebinding with the reloaded item also installs a new listener that holds the new
            // level, so the next tap charges the next price.
            Formation newEquip = dao.searchItemsWithUnit(null, search).get(0);
            dialog.bindEquipment(newEquip);
        }
    }
};
