/*
 * Handles the level-up button. If the player's coin balance covers the price in priceInfo, it
 * deducts the coins, raises the owned unit's level by one, refreshes the UnitActivity and shows
 * the old and new level. It then re-reads the unit and either rebinds the same dialog for the next
 * level or closes it. When the balance is short, it only shows the coin-shortage dialog.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.UnitActivity;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.database.master.UnitLevelDao;
import com.nordemex.littleforce.database.master.UnitTable;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.UnitBonus;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class LevelUpButtonListener implements View.OnClickListener {
	final UnitLevelUpDialog dialog;
	private final UnitBonus priceInfo;
	private final Unit2 unit;

	LevelUpButtonListener(UnitLevelUpDialog dialog, UnitBonus priceInfo, Unit2 unit) {
		this.dialog = dialog;
		this.priceInfo = priceInfo;
		this.unit = unit;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.playClickSound();
		// Example: priceD 500 and a price of 120 give 380, so the purchase goes ahead. A price of
		// 600 gives -100 and falls to the shortage branch. A balance exactly equal to the price is
		// allowed.
		int newCoin = GameState.userProfile.priceD.intValue() - this.priceInfo.money.intValue();
		if (newCoin >= 0)
		{
			UserTable userTable = new UserTable(this.dialog.activity.getApplicationContext());
			ShipmentRecord shipmentRec = new ShipmentRecord();
			shipmentRec.userId = GameState.userProfile.userId;
			shipmentRec.priceD = GameState.userProfile.priceD.intValue() - this.priceInfo.money.intValue();
			userTable.update(null, shipmentRec);
			// The in-memory profile is set to the same value, so later checks in this session see
			// the new balance.
			GameState.userProfile.priceD = shipmentRec.priceD;

			UnitTable unitTable = new UnitTable(this.dialog.activity.getApplicationContext());
			OwnedUnit rangeRecord = new OwnedUnit();
			// id and itemId are copied through unchanged so the update only raises the
			// level.
			rangeRecord.id = this.unit.job.id;
			rangeRecord.lv = this.unit.job.lv.intValue() + 1;
			rangeRecord.itemId = this.unit.job.itemId;
			unitTable.update(null, rangeRecord);

			((UnitActivity)this.dialog.activity).loadUnits();
			((UnitActivity)this.dialog.activity).refreshStatus();
			((UnitActivity)this.dialog.activity).sendEvent("COIN", "ユニットレベルアップ", String.valueOf(this.unit.job.id));

			MessageDialog messageDialog = new MessageDialog(this.dialog.activity, GameState.screenWidth, GameState.screenHeight);
			// this.unit still holds the level from before the click, so a unit at LV 4 reads as LV
			// 4 >>> 5.
			messageDialog.setMessage("LV " + this.unit.job.lv.toString() + " >>> " + String.valueOf(this.unit.job.lv.intValue() + 1) + "\n" + this.dialog.context.getString(R.string.lvup) + "!!");
			messageDialog.show();

			// The unit is read again so that the checks below work from the read-back record
			// rather than from this.unit, whose lv was never changed.
			Unit2 unit = new UnitDao(this.dialog.activity.getApplicationContext()).queryUnitMasters(null, null, this.unit.job.id, Integer.valueOf(1)).get(0);
			UnitLevelDao unitLevel = new UnitLevelDao(this.dialog.activity.getApplicationContext());
			// With countB 0 the dialog closes once the unit reaches level 30, and with countB 1 at
			// level 50. Otherwise it stays open only while a level row exists for the next level.
			if ((GameState.userProfile.countB.intValue() == 0) && (unit.job.lv.intValue() == 30))
			{
				this.dialog.dismiss();
			}
			else if ((GameState.userProfile.countB.intValue() == 1) && (unit.job.lv.intValue() == 50))
			{
				this.dialog.dismiss();
			}
			else if (unitLevel.findByUnitAndLv(null, unit.element.id, Integer.valueOf(unit.job.lv.intValue() + 1)) != null)
			{
				this.dialog.bindLevelUp(unit);
			}
			else
			{
				this.dialog.dismiss();
			}
		}
		else
		{
			DialogUtil.showCoinShortage(this.dialog.activity, true);
		}
	}
}
