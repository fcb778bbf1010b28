/*
 * Unlocks a unit for jem from UnitGetDialog, charging priceB. It closes the dialog, and shows the
 * jem-shortage dialog if priceB is below unit.jem. Otherwise it deducts the price, inserts the
 * unit at level 1, refreshes UnitActivity, logs a JEM event and moves the pager to the new unit.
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

class UnitGetJemListener implements View.OnClickListener {
	final UnitGetDialog dialog;
	private final SkillRow unit;

	UnitGetJemListener(UnitGetDialog dialog, SkillRow unit) {
		this.dialog = dialog;
		this.unit = unit;
	}
	@Override
	public void onClick(View view) {
		SoundPlayer.playClickSound();
		this.dialog.dismiss();
		// Example: priceB 50 and jem 30 leave 20 and proceed; jem 60 would give -10 and show the
		// shortage dialog instead.
		if (GameState.userProfile.priceB.intValue() - unit.jem.intValue() < 0) {
			DialogUtil.showJemShortage(this.dialog.activity, true);
		}
		else {
			UserTable userTable = new UserTable(this.dialog.activity.getApplicationContext());
			ShipmentRecord shipmentRec = new ShipmentRecord();
			shipmentRec.userId = GameState.userProfile.userId;
			shipmentRec.priceB = GameState.userProfile.priceB.intValue() - unit.jem.intValue();
			userTable.update(null, shipmentRec);
			// Keeps the in-memory profile equal to the value just passed to UserTable.update.
			GameState.userProfile.priceB = shipmentRec.priceB;

			UnitTable unitTable = new UnitTable(this.dialog.activity.getApplicationContext());
			OwnedUnit rangeRecord = new OwnedUnit();
			rangeRecord.id = unit.id;
			// A newly unlocked unit starts at level 1 (lv is the level).
			rangeRecord.lv = 1;
			unitTable.insert(null, rangeRecord);

			((UnitActivity)this.dialog.activity).loadUnits();
			((UnitActivity)this.dialog.activity).refreshStatus();
			((UnitActivity)this.dialog.activity).sendEvent("JEM", "ユニット解放", String.valueOf(this.unit.id));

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
