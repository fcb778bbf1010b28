/*
 * Picks one of up to two equipment slots at random and rolls a percentage to see whether that item
 * drops. Only an item whose getFlg is 0 can drop; on success the flag becomes 1 and is saved
 * through ItemDao and the record is returned, otherwise null.
 */
package com.nordemex.littleforce.util;

import android.content.Context;

import com.nordemex.littleforce.database.master.ItemDao;
import com.nordemex.littleforce.dto.EquipmentRecord;

import java.util.Random;

public class EncounterRoller {
	public static EquipmentRecord rollEncounter(Context contect, Integer equipNo1, Integer equipNo2, Integer rate1, Integer rate2) {
		EquipmentRecord item = null;

		Random rnd = new Random();

		if(equipNo1 != 0 || equipNo2 != 0) {

			int count = 0;
			if(equipNo1 > 0) count++;
			if(equipNo2 > 0) count++;

			// With only the second slot positive, its single draw stands for slot 2.
			int selected = rnd.nextInt(count) + (equipNo1 > 0 ? 0 : 1);
			switch(selected) {
			case 0:
				break;
			case 1:
				equipNo1 = equipNo2;
				rate1 = rate2;
				break;
			default:
				return null;
			}

			if(equipNo1 != null && rate1 != null) {
				ItemDao db = new ItemDao(contect);
				item = db.findItemById(null, equipNo1);

				if(item != null) {
					if(item.getFlg == 0) {
						int dice = rnd.nextInt(100) + 1;
						// dice runs from 1 to 100 and must be strictly below the rate, so a rate
						// of 30 succeeds on 1 through 29.
						if(dice < rate1) {
							item.getFlg = 1;
							db.updateItem(null, item);
						} else {
							item = null;
						}
					} else {
						item = null;
					}
				}
			}
		}

		return item;
	}
}
