package com.nordemex.littleforce.shopitem;

import com.nordemex.littleforce.dto.OwnedUnit;

/**
 * フォーメーション
 *
 */
public class Formation {
	/** フォーメーションスロット */
	public OwnedUnit formationSlot;
	/** フォーメーションユニット */
	public com.nordemex.littleforce.dto.EquipmentRecord formationUnit;
}
