/*
 * Unlocks a unit for coins from UnitGetDialog. It closes the dialog, then either shows the
 * coin-shortage dialog or deducts unit.money. On success it also inserts the unit at level 1,
 * refreshes the UnitActivity, announces the unlock and scrolls the pager to the new unit's page.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.activity.UnitActivity;
import com.nordemex.littleforce.database.master.UnitTable;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.SkillRow;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class UnitGetCoinListener implements View.OnClickListener {
	final UnitGetDialog dialog;
	private final SkillRow unit;

	UnitGetCoinListener(UnitGetDialog dialog, SkillRow unit) {
		this.dialog = dialog;
		this.unit = unit;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.playClickSound();
		// The dialog is closed before the balance check, so both outcomes leave it closed.
		this.dialog.dismiss();
		// A balance equal to the price passes: 300 coins for a 300-coin unit leaves 0.
		if (GameState.userProfile.priceD.intValue() - unit.money.intValue() < 0) {
			DialogUtil.showCoinShortage(this.dialog.activity, true);
		}
		else {
			UserTable userTable = new UserTable(this.dialog.activity.getApplicationContext());
			ShipmentRecord shipmentRec = new ShipmentRecord();
			shipmentRec.userId = GameState.userProfile.userId;
			shipmentRec.priceD = GameState.userProfile.priceD.intValue() - unit.money.intValue();
			userTable.update(null, shipmentRec);
			GameState.userProfile.priceD = shipmentRec.priceD;

			UnitTable unitTable = new UnitTable(this.dialog.activity.getApplicationContext());
			OwnedUnit rangeRecord = new OwnedUnit();
			rangeRecord.id = unit.id;
			// A newly unlocked unit starts at level 1 (lv is the level).
			rangeRecord.lv = 1;
			unitTable.insert(null, rangeRecord);

			((UnitActivity)this.dialog.activity).loadUnits();
			((UnitActivity)this.dialog.activity).refreshStatus();
			((UnitActivity)this.dialog.activity).sendEvent("COIN", "ユニット解放", String.valueOf(this.unit.id));

			this.dialog.showMessage(this.unit.name);

			// 追加したユニットのページを表示
			unit : {
				try {
					for (int i = 0; i < ((UnitActivity)this.dialog.activity).units.size(); i++) {
						if (this.unit.id == ((UnitActivity)this.dialog.activity).units.get(i).element.id) {
							((UnitActivity)this.dialog.activity).viewPager.setCurrentItem(i);
							break unit;
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		}
	}
}
