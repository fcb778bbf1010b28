package com.nordemex.littleforce.shopitem;

import com.nordemex.littleforce.dto.RangeRecord;

/**
 * フォーメーション
 *
 */
public class Formation {
	/** フォーメーションスロット */
	public RangeRecord formationSlot;
	/** フォーメーションユニット */
	public com.nordemex.littleforce.dto.EquipmentRecord formationUnit;
}
