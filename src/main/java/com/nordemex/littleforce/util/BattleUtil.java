/*
 * Static helpers build and copy Unit2 battle units, fill in their stats, and answer grid questions
 * during a battle. createFromUnit turns a stage Unit plus a SkillRow into a Unit2.
 * createUnitInstance clones such a template into a placed instance: it sets grid cells, screen
 * offsets and scales, copies stat totals into base fields, and precomputes the unit's Buff cell
 * list through getReachableCells. isPathBlocked and pickTargetIds test that Buff list against
 * other units' cells, and hasPositionConflict checks the row just ahead of a unit. recalcStats and
 * applyLevelBonus fill the paired base and total stat fields, while the getCell, getAdjusted and
 * rate methods supply float offsets and table values.
 */
package com.nordemex.littleforce.util;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.child.stageget.Unit;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.shopitem.Buff;
import com.nordemex.littleforce.shopitem.Slot;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.dto.Deploy;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.dto.SkillRow;
import com.nordemex.littleforce.dto.UnitBonus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BattleUtil {
	
	/**
	 * Builds a new Unit2 from stage placement data. Position and stats go into a new Deploy.
	 * Targeting, range, attack count and move speed come from the stage Unit and are laid over a
	 * copy of the skill row. The UnitBonus starts at all zeros under the skill's id.
	 */
	static public Unit2 createFromUnit(Unit unit, SkillRow skill, int bonusA, int bonusB){
		
		Unit2 u = new Unit2();
		
		u.accessory = new Deploy();
		// No id or stageId is set, so anything keyed on them sees null.
		u.accessory.id = null;
		u.accessory.stageId = null;
		u.accessory.posX = Integer.valueOf(unit.pos_x);
		u.accessory.posY = Integer.valueOf(unit.pos_y);
		u.accessory.unitId = Integer.valueOf(unit.unit_id);
		u.accessory.unitLevel = Integer.valueOf(unit.unit_lv);
		u.accessory.hp = Integer.valueOf(unit.hp);
		u.accessory.attack = Integer.valueOf(unit.atk);
		u.accessory.defense = Integer.valueOf(unit.def);
		u.accessory.crit = Integer.valueOf(unit.crt);
		u.accessory.attackCooldown = Integer.valueOf(unit.atk_ct);
		u.accessory.exp = bonusA;
		u.accessory.money = bonusB;
		
		// This must follow the unitLevel assignment above, because it reads that value back.
		u.hpTotal = u.accessory.unitLevel;
		
		// 스킬
		u.element = new SkillRow();
		u.element.id = skill.id;
		u.element.name = skill.name;
		u.element.size = skill.size;
		u.element.cost = skill.cost;
		u.element.money = skill.money;
		u.element.jem = skill.jem;
		
		// These five values come from the stage Unit, not from the skill argument, so one skill
		// row can yield different ranges per placement.
		u.element.targetType = Integer.valueOf(unit.target);
		u.element.addX = Integer.valueOf(unit.add_x);
		u.element.addY = Integer.valueOf(unit.add_y);
		u.element.attackCount = Integer.valueOf(unit.atk_cnt);
		u.element.moveSpeed = Float.valueOf(unit.move);
		
		u.element.partyFlg = skill.partyFlg;
		u.element.stageId = skill.stageId;
		u.element.colorR = skill.colorR;
		u.element.colorG = skill.colorG;
		u.element.colorB = skill.colorB;
		u.element.sort = skill.sort;
		u.element.comment = skill.comment;
		
		u.unitKind = new UnitBonus();
		u.unitKind.unitId = skill.id;
		u.unitKind.lv = 0;
		u.unitKind.money = 0;
		u.unitKind.hp = 0;
		u.unitKind.atk = 0;
		u.unitKind.def = 0;
		u.unitKind.crt = 0;
		u.unitKind.expBonus = 0;
		
		return u;
	}
	
	/**
	 * Deep-copies job, element and unitKind field by field into new objects, and weapon when
	 * present. Reassigning a field on the copy's sub-objects therefore leaves the original's
	 * untouched. originalUnit must have non-null job, element and unitKind, or a
	 * NullPointerException follows. Accessory, armor, grid fields and stat totals are not copied
	 * and stay as new Unit2() leaves them.
	 */
	static public Unit2 copyUnit(Unit2 originalUnit) {
		
		Unit2 o = new Unit2();
		
		// 직업
		o.job = new OwnedUnit();
		o.job.id = originalUnit.job.id;
		o.job.lv = originalUnit.job.lv;
		o.job.itemId = originalUnit.job.itemId;
		// hpTotal comes from the copied lv.
		o.hpTotal = o.job.lv;
		
		// 스킬
		o.element = new SkillRow();
		o.element.id = originalUnit.element.id;
		o.element.name = originalUnit.element.name;
		o.element.size = originalUnit.element.size;
		o.element.cost = originalUnit.element.cost;
		o.element.money = originalUnit.element.money;
		o.element.jem = originalUnit.element.jem;
		
		o.element.targetType = originalUnit.element.targetType;
		o.element.addX = originalUnit.element.addX;
		o.element.addY = originalUnit.element.addY;
		o.element.attackCount = originalUnit.element.attackCount;
		o.element.moveSpeed = originalUnit.element.moveSpeed;
		
		o.element.partyFlg = originalUnit.element.partyFlg;
		o.element.stageId = originalUnit.element.stageId;
		o.element.colorR = originalUnit.element.colorR;
		o.element.colorG = originalUnit.element.colorG;
		o.element.colorB = originalUnit.element.colorB;
		o.element.sort = originalUnit.element.sort;
		o.element.comment = originalUnit.element.comment;
		
		o.unitKind = new UnitBonus();
		o.unitKind.unitId = originalUnit.unitKind.unitId;
		o.unitKind.lv = originalUnit.unitKind.lv;
		o.unitKind.money = originalUnit.unitKind.money;
		o.unitKind.hp = originalUnit.unitKind.hp;
		o.unitKind.atk = originalUnit.unitKind.atk;
		o.unitKind.def = originalUnit.unitKind.def;
		o.unitKind.crt = originalUnit.unitKind.crt;
		o.unitKind.expBonus = originalUnit.unitKind.expBonus;
		
		// Weapon is optional: a null original weapon leaves the copy's weapon unset.
		if(originalUnit.weapon != null) {
			o.weapon = new EquipmentRecord();
			o.weapon.id = originalUnit.weapon.id;
			o.weapon.maxLv = originalUnit.weapon.maxLv;
			o.weapon.getFlg = originalUnit.weapon.getFlg;
			o.weapon.rare = originalUnit.weapon.rare;
			o.weapon.level = originalUnit.weapon.level;
			o.weapon.name = originalUnit.weapon.name;
			o.weapon.kbn = originalUnit.weapon.kbn;
			o.weapon.money = originalUnit.weapon.money;
			o.weapon.baseHp = originalUnit.weapon.baseHp;
			o.weapon.baseOp = originalUnit.weapon.baseOp;
			o.weapon.cost = originalUnit.weapon.cost;
			o.weapon.rewardExp = originalUnit.weapon.rewardExp;
			o.weapon.rewardMny = originalUnit.weapon.rewardMny;
			o.weapon.hp = originalUnit.weapon.hp;
			o.weapon.atk = originalUnit.weapon.atk;
			o.weapon.def = originalUnit.weapon.def;
			o.weapon.crt = originalUnit.weapon.crt;
			o.weapon.atkCt = originalUnit.weapon.atkCt;
			o.weapon.addX = originalUnit.weapon.addX;
			o.weapon.addY = originalUnit.weapon.addY;
			o.weapon.atkCnt = originalUnit.weapon.atkCnt;
			o.weapon.move = originalUnit.weapon.move;
			o.weapon.sort = originalUnit.weapon.sort;
			o.weapon.comment = originalUnit.weapon.comment;
		}
		
		return o;
	}
	
	
	
	/**
	 * Places a clone of the template pos on the grid. hpCurrent serves as the starting row and
	 * mpCurrent as the lane; for example, level 1 with hpCurrent 3 and mpCurrent 2 gives
	 * targetRow, targetCol and queueRow 3, and queueCol 2. Only level 1 copies the template fully.
	 * Any other level gets just an element holding pos.element.size, which throws if pos.element
	 * is null.
	 */
	static public Unit2 createUnitInstance(boolean selected, int level, int posRow, Unit2 pos, int hpCurrent, int mpCurrent, float scaleX, float scaleY) {

		Unit2 o = new Unit2();
		
		o.selected = selected;
		o.guarding = false;
		o.posRow = posRow;
		o.level = level;
		o.hpCurrent = hpCurrent;
		o.mpCurrent = mpCurrent;
		
		if(level == 1) {
			
			// Sub-objects below are rebuilt rather than shared, so the instance can be changed
			// without touching the template.
			o.hpTotal = pos.hpTotal;
			o.critBonus = pos.critBonus;
			o.critRate = pos.critRate;
			
			// hpCurrent -> row
			o.targetRow = o.hpCurrent;
			o.targetCol = o.targetRow;
			o.queueRow = o.targetRow;
			o.queueCol = o.mpCurrent;
			
			// offsetX depends only on the row. offsetY and scaleX also depend on tile size, so
			// they are set only when an element exists.
			o.offsetX = BattleUtil.getCellCenterOffset(o.targetRow, scaleX);
			
			if(pos.element != null) {
				
				o.element = new SkillRow();
				o.element.id = pos.element.id;
				o.element.name = pos.element.name;
				o.element.size = pos.element.size;
				o.element.cost = pos.element.cost;
				o.element.money = pos.element.money;
				o.element.jem = pos.element.jem;
				
				o.element.targetType = pos.element.targetType;
				o.element.addX = pos.element.addX;
				o.element.addY = pos.element.addY;
				o.element.moveSpeed = pos.element.moveSpeed;
				o.element.attackCount = pos.element.attackCount;
				o.element.partyFlg = pos.element.partyFlg;
				o.element.stageId = pos.element.stageId;
				o.element.colorR = pos.element.colorR;
				o.element.colorG = pos.element.colorG;
				o.element.colorB = pos.element.colorB;
				o.element.sort = pos.element.sort;
				o.element.comment = pos.element.comment;
				
				// Unselected units take posCol from motionTextures, selected ones from
				// enemyMotionTextures, both keyed by elementId.
				if(!selected) {
					o.posCol = GameState.motionTextures.get(o.element.id);
				} else {
					o.posCol = GameState.enemyMotionTextures.get(o.element.id);
				}
				
				// getCellCenterX turns the row into offsetY, and getCellCenterY turns the lane
				// into scaleX, each adjusted for the skill's tile size.
				o.offsetY = BattleUtil.getCellCenterX(o.element.size, o.targetRow, scaleX);
				o.scaleX = BattleUtil.getCellCenterY(o.element.size, o.queueCol, scaleY);
			}
			
			// 직업
			if(pos.job != null) {
				
				o.job = new OwnedUnit();
				o.job.id = pos.job.id;
				o.job.lv = pos.job.lv;
				o.job.itemId = pos.job.itemId;
			}
			
			// 보너스
			if(pos.unitKind != null) {
				
				o.unitKind = new UnitBonus();
				o.unitKind.unitId = pos.unitKind.unitId;
				o.unitKind.lv = pos.unitKind.lv;
				o.unitKind.money = pos.unitKind.money;
				o.unitKind.hp = pos.unitKind.hp;
				o.unitKind.atk = pos.unitKind.atk;
				o.unitKind.def = pos.unitKind.def;
				o.unitKind.crt = pos.unitKind.crt;
				o.unitKind.expBonus = pos.unitKind.expBonus;
			}
			
			if(pos.weapon != null) {
				
				o.weapon = new EquipmentRecord();
				o.weapon.id = pos.weapon.id;
				o.weapon.maxLv = pos.weapon.maxLv;
				o.weapon.getFlg = pos.weapon.getFlg;
				o.weapon.rare = pos.weapon.rare;
				o.weapon.level = pos.weapon.level;
				o.weapon.name = pos.weapon.name;
				o.weapon.kbn = pos.weapon.kbn;
				o.weapon.money = pos.weapon.money;
				o.weapon.baseHp = pos.weapon.baseHp;
				o.weapon.baseOp = pos.weapon.baseOp;
				o.weapon.cost = pos.weapon.cost;
				o.weapon.rewardExp = pos.weapon.rewardExp;
				o.weapon.rewardMny = pos.weapon.rewardMny;
				o.weapon.hp = pos.weapon.hp;
				o.weapon.atk = pos.weapon.atk;
				o.weapon.def = pos.weapon.def;
				o.weapon.crt = pos.weapon.crt;
				o.weapon.atkCt = pos.weapon.atkCt;
				o.weapon.addX = pos.weapon.addX;
				o.weapon.addY = pos.weapon.addY;
				o.weapon.atkCnt = pos.weapon.atkCnt;
				o.weapon.move = pos.weapon.move;
				o.weapon.sort = pos.weapon.sort;
				o.weapon.comment = pos.weapon.comment;
			}
			
			if(pos.accessory != null) {
				
				o.accessory = new Deploy();
				o.accessory.id = pos.accessory.id;
				o.accessory.stageId = pos.accessory.stageId;
				o.accessory.posX = pos.accessory.posX;
				o.accessory.posY = pos.accessory.posY;
				o.accessory.unitId = pos.accessory.unitId;
				o.accessory.unitLevel = pos.accessory.unitLevel;
				o.accessory.hp = pos.accessory.hp;
				o.accessory.attack = pos.accessory.attack;
				o.accessory.defense = pos.accessory.defense;
				o.accessory.crit = pos.accessory.crit;
				o.accessory.attackCooldown = pos.accessory.attackCooldown;
				o.accessory.exp = pos.accessory.exp;
				o.accessory.money = pos.accessory.money;
			}
			
			// Tile size picks the scale constant: size 1 uses SCALE_A, size 2 uses SCALE_B, and
			// size 3 or no element uses SCALE_C. Example: with scaleX 2 and scaleY 1.2, size 1
			// gives scaleY = 1.2·SCALE_A and rotation = SCALE_A. A size outside 1 to 3 leaves both
			// fields unset.
			if(o.element == null) {
				
				o.scaleY = 1.2f * Constant.SCALE_C * 2 / scaleX;
				o.rotation = 1.2f * Constant.SCALE_C / scaleY;
				
			} else {
				
				if(o.element.size == 1) {
					
					o.scaleY = 1.2f * Constant.SCALE_A * 2 / scaleX;
					o.rotation = 1.2f * Constant.SCALE_A / scaleY;
					
				} else if(o.element.size == 2) {
					
					o.scaleY = 1.2f * Constant.SCALE_B * 2 / scaleX;
					o.rotation = 1.2f * Constant.SCALE_B / scaleY;
					
				} else if(o.element.size == 3) {
					
					o.scaleY = 1.2f * Constant.SCALE_C * 2 / scaleX;
					o.rotation = 1.2f * Constant.SCALE_C / scaleY;
				}
			}
			
			// Totals come from the template, then the same totals seed the base fields, so a fresh
			// instance starts with each base equal to its total.
			o.attackBonusA = pos.attackBonusA;
			o.attackTotal = pos.attackTotal;
			o.defenseTotal = pos.defenseTotal;
			o.cooldownTotal = pos.cooldownTotal;
			o.attackCountTotal = pos.attackCountTotal;
			o.hpFinal = pos.hpFinal;
			o.moveTotal = pos.moveTotal;
			o.rangeTotal = pos.rangeTotal;
			o.expTotal = pos.expTotal;
			
			o.attackBase = pos.attackTotal;
			o.defenseBase = pos.defenseTotal;
			o.cooldownBase = pos.cooldownTotal;
			o.attackCountBase = pos.attackCountTotal;
			o.hpBase = pos.hpFinal;
			o.moveBase = pos.moveTotal;
			o.rangeBase = pos.rangeTotal;
			o.expBase = pos.expTotal;
			
			// getReachableCells reads guarding, selected, targetRow, queueCol, element,
			// attackBonusA, attackTotal and defenseTotal, so it must run after all of these are
			// set. A template without an element makes it throw, because it reads element.id.
			o.buffs = BattleUtil.getReachableCells(o);
			// Counters and flags restart at zero for the new instance.
			o.elapsedTime = 0;
			o.actionCount = 0;
			o.hitCount = 0;
			o.damageCount = 0;
			o.waitCount = 0;
			o.frameCount = 0;
			o.attacking = false;
			o.damaged = false;
			o.animState = 0;
			
		} else {
			
			// Non-level-1 instances carry only the tile size, which the lane and row checks read.
			o.element = new SkillRow();
			o.element.size = pos.element.size;
		}
		
		return o;
	}
	
	/**
	 * Returns 0.5 when flag is true and 0 when false, whatever value is.
	 */
	static public float getBaseOffset(int value, boolean flag) {
	    if (!flag) return 0.0f;
	    return 0.5f;
	}

	/**
	 * For either flag, value 3 gives 0.375, 2 gives 0.25, 1 gives 0.125, and anything else gives
	 * 0.
	 */
	static public float getStepOffset(int value, boolean flag) {
	    if (flag) {
	        switch (value) {
	            case 3: return 0.375f;
	            case 2: return 0.25f;
	            case 1: return 0.125f;
	            default: return 0.0f;
	        }
	    }
	    switch (value) {
	        case 3: return 0.375f;
	        case 2: return 0.25f;
	        case 1: return 0.125f;
	        default: return 0.0f;
	    }
	}

	/**
	 * Returns 0.5 when flag is false and 0 when true, whatever value is.
	 */
	static public float getAltOffset(int value, boolean flag) {
	    if (!flag) return 0.5f;
	    return 0.0f;
	}

	/**
	 * For either flag, value 3 gives 0.375, 2 gives 0.25, 1 gives 0.125, and anything else gives
	 * 0.
	 */
	static public float getScaleOffset(int value, boolean flag) {
	    if (flag) {
	        switch (value) {
	            case 3: return 0.375f;
	            case 2: return 0.25f;
	            case 1: return 0.125f;
	            default: return 0.0f;
	        }
	    }
	    switch (value) {
	        case 3: return 0.375f;
	        case 2: return 0.25f;
	        case 1: return 0.125f;
	        default: return 0.0f;
	    }
	}

	/**
	 * Returns 0.5 when flag is false and 0 when true, whatever value is.
	 */
	static public float getInvertedOffset(int value, boolean flag) {
	    if (!flag) return 0.5f;
	    return 0.0f;
	}

	/**
	 * Always 0.5, for any arguments.
	 */
	static public float getConstantOffset(int value, boolean flag) {
	    return 0.5f;
	}

	/**
	 * Levels 0 to 11 map to a magnitude that rises by 0.005 per step, with some pairs sharing a
	 * step: 2 and 3 give 0.015, 5 and 6 give 0.025, 8 and 9 give 0.035. Setting flag negates the
	 * value. Example: level 7 gives 0.03, or −0.03 with flag set. Any level outside 0 to 11 gives
	 * 0.
	 */
	static public float getSignedRateOffset(int level, boolean flag) {
	    if (flag) {
	        // flag == true: 음수
	        switch (level) {
	            case 11: return -0.045f;
	            case 10: return -0.04f;
	            case 9:  return -0.035f;
	            case 8:  return -0.035f;
	            case 7:  return -0.03f;
	            case 6:  return -0.025f;
	            case 5:  return -0.025f;
	            case 4:  return -0.02f;
	            case 3:  return -0.015f;
	            case 2:  return -0.015f;
	            case 1:  return -0.01f;
	            case 0:  return -0.005f;
	            default: return 0.0f;
	        }
	    }
	    // flag == false: 양수
	    switch (level) {
	        case 11: return 0.045f;
	        case 10: return 0.04f;
	        case 9:  return 0.035f;
	        case 8:  return 0.035f;
	        case 7:  return 0.03f;
	        case 6:  return 0.025f;
	        case 5:  return 0.025f;
	        case 4:  return 0.02f;
	        case 3:  return 0.015f;
	        case 2:  return 0.015f;
	        case 1:  return 0.01f;
	        case 0:  return 0.005f;
	        default: return 0.0f;
	    }
	}
	
	/**
	 * Levels 0, 5, 6 and 11 give −0.005. Other levels from 1 to 10 give 0.01 to 0.025, peaking at
	 * 0.025 for levels 2 and 3; for example, level 8 gives 0.015. flag does not change the result,
	 * and any other level gives 0.
	 */
	static public float getDecayRate(int level, boolean flag) {
	    switch (level) {
	        case 0:
	        case 5:
	        case 6:
	        case 11: return -0.005f;
	        case 10: return 0.01f;
	        case 9:  return 0.015f;
	        case 8:  return 0.015f;
	        case 7:  return 0.01f;
	        case 4:  return 0.02f;
	        case 3:  return 0.025f;
	        case 2:  return 0.025f;
	        case 1:  return 0.02f;
	        default: return 0.0f;
	    }
	}

	/**
	 * Levels 0 and 5 give 0.005, levels 1 and 4 give 0.01, levels 2 and 3 give 0.012, and any
	 * other level gives 0.
	 */
	static public float getRateByLevel(int level) {
	    switch (level) {
	        case 5:
	        case 0:  return 0.005f;
	        case 4:  return 0.01f;
	        case 3:  return 0.012f;
	        case 2:  return 0.012f;
	        case 1:  return 0.01f;
	        default: return 0.0f;
	    }
	}

	/**
	 * Same shape as getRateByLevel with slightly higher values: 0.006 for levels 0 and 5, 0.01 for
	 * 1 and 4, and 0.013 for 2 and 3.
	 */
	static public float getAltRateByLevel(int level) {
	    switch (level) {
	        case 5:
	        case 0:  return 0.006f;
	        case 4:  return 0.01f;
	        case 3:  return 0.013f;
	        case 2:  return 0.013f;
	        case 1:  return 0.01f;
	        default: return 0.0f;
	    }
	}
	
	
	/**
	 * Builds one Buff per grid cell in the unit's attack area, with turnCount as the row and power
	 * as the lane. A guarding unit, or one whose element id is 10, gets an empty list. element and
	 * element.id must be non-null, because the id is unboxed for the comparison with 10.
	 */
	static public List<Buff> getReachableCells(Unit2 unit) {

		Buff buff = null;
		List<Buff> list = new ArrayList<Buff>();
		
		// A new Buff is made after each add, so the list never holds the same object twice; the
		// last one made is simply dropped.
		buff = new Buff();
		
		if(!unit.guarding && unit.element.id != 10) {

			if (!unit.selected) {
				
				// An unselected unit reaches toward lower rows, from targetRow − attackBonusA −
				// attackTotal up to targetRow − attackBonusA. Example: targetRow 10, attackBonusA
				// 1 and attackTotal 2 give rows 7 to 9.
				int turnMin = unit.targetRow - unit.attackBonusA - unit.attackTotal;
				int turnMax = unit.targetRow - unit.attackBonusA;
				// Lanes span queueCol ± defenseTotal, extended downward by one lane for size 2 and
				// two for size 3. This matches the lanes queueCol − k that a larger unit covers in
				// the other checks. Example: queueCol 4, defenseTotal 1 and size 2 give lanes 2 to
				// 5.
				int colMin = unit.queueCol - unit.defenseTotal;
				
				if(unit.element.size == 2) {
					colMin--;
				} else if(unit.element.size == 3) {
					colMin -= 2;
				}
				
				int colMax = unit.defenseTotal + unit.queueCol;
				
				int turn, power;
				
				// 사거리 칸 목록 생성
				for(turn = turnMin; turn <= turnMax; turn++) {
					
					for(power = colMin; power <= colMax; power++) {
						
						// 가장 가까운 줄 표시
						if(turnMax == turn) {
							// isPathBlocked with frontOnly counts only cells marked active; here
							// that is the row turnMax.
							buff.active = true;
						}
						
						buff.turnCount = turn;
						buff.power = power;
						list.add(buff);
						buff = new Buff();
					}
				}
				
			} else {
				
				// A selected unit reaches toward higher rows, starting past its own extent.
				// Example: targetRow 10, size 2, attackBonusA 1 and attackTotal 2 give rows 12 to
				// 14.
				int turnMin = unit.targetRow + (unit.element.size - 1) + unit.attackBonusA;
				int turnMax = unit.targetRow + (unit.element.size - 1) + unit.attackBonusA + unit.attackTotal;
				int colMin = unit.queueCol - unit.defenseTotal;
				
				if(unit.element.size == 2) {
					colMin--;
				} else if(unit.element.size == 3) {
					colMin -= 2;
				}
				
				int colMax = unit.queueCol + unit.defenseTotal;
				
				int turn, power;
				
				// 사거리 칸 목록 생성
				for(turn = turnMin; turn <= turnMax; turn++) {
					
					for(power = colMin; power <= colMax; power++) {
						
						// 가장 가까운 줄 표시
						if(turnMin == turn) {
							// For this side the nearest row is turnMin, so that row is the one
							// marked active.
							buff.active = true;
						}
						
						buff.turnCount = turn;
						buff.power = power;
						list.add(buff);
						buff = new Buff();
					}
				}
			}
		}
		
		return list;
	}

	/**
	 * Returns true as soon as one of the unit's Buff cells lands on a cell of an opposing unit
	 * that is neither guarding nor flagged enemy. Otherwise it returns true if any cell lies below
	 * row 0 for an unselected unit, or above row 27 for a selected one. With frontOnly, only
	 * active cells count in the unit scan; the row-limit check ignores frontOnly.
	 * currentUnit.buffs must already be filled, as createUnitInstance does.
	 */
	static public boolean isPathBlocked(Unit2 currentUnit, List<Unit2> units, boolean frontOnly) {
		
		int count = currentUnit.buffs.size();
		int count2 = units.size();
		Buff buff;
		Unit2 unit;
		
		List<Buff> list = currentUnit.buffs;
		
		// Each Buff is tested against every unit before the next Buff, and the first match returns
		// at once.
		for (int i = 0; i < count; i++) {
			buff = list.get(i);
			for (int j = 0; j < count2; j++) {
				unit = units.get(j);
				// Opponents are units whose selected flag differs from the current unit's. Units
				// flagged enemy are skipped here, so they never block through this scan.
				if (!unit.guarding && !unit.enemy && currentUnit.selected != unit.selected) {
					int size = unit.element.size - 1;
					int k;
					// A unit of size s covers lanes queueCol down to queueCol − (s − 1). In rows
					// it covers targetCol and queueRow plus up to s − 1 more: lower rows for an
					// unselected checker, higher for a selected one. Example: an opponent at
					// targetCol 5, queueCol 3, size 2, checked by an unselected unit, occupies
					// rows 4 and 5 in lanes 2 and 3.
					for (k = 0; k <= size; k++) {
						if (!currentUnit.selected) {
							if (buff.turnCount == unit.targetCol && buff.power == unit.queueCol - k) {
								if(frontOnly) {
									if (buff.active) {
										return true;
									}		
								} else {
									return true;	
								}
							}
							if (buff.turnCount == unit.queueRow && buff.power == unit.queueCol - k) {
								if(frontOnly) {
									if (buff.active) {
										return true;
									}
								} else {
									return true;	
								}
							}
							for (int l = 0; l <= size; l++) {
								if (buff.turnCount == unit.targetCol - l && buff.power == unit.queueCol - k) {
									if(frontOnly) {
										if (buff.active) {
											return true;
										}
									} else {
										return true;	
									}
								}
								if (buff.turnCount == unit.queueRow - l && buff.power == unit.queueCol - k) {
									if(frontOnly) {
										if (buff.active) {
											return true;
										}
									} else {
										return true;	
									}
								}
							}
						} else {
							if (buff.turnCount == unit.targetCol && buff.power == unit.queueCol - k) {
								if(frontOnly) {
									if (buff.active) {
										return true;
									}
								} else {
									return true;	
								}
							}
							if (buff.turnCount == unit.queueRow && buff.power == unit.queueCol - k) {
								if(frontOnly) {
									if (buff.active) {
										return true;
									}
								} else {
									return true;	
								}
							}
							for (int l = 0; l <= size; l++) {
								if (buff.turnCount == unit.targetCol + l && buff.power == unit.queueCol - k) {
									if(frontOnly) {
										if (buff.active) {
											return true;
										}
									} else {
										return true;	
									}
								}
								if (buff.turnCount == unit.queueRow + l && buff.power == unit.queueCol - k) {
									if(frontOnly) {
										if (buff.active) {
											return true;
										}
									} else {
										return true;	
									}
								}
							}
						}
					}	
				}
			}
		}
		
		// This pass runs only when no unit matched, and it tests every cell whether active or not.
		for(int i = 0; i < count; i++) {
			buff = list.get(i);
			if(!currentUnit.selected) {
				if(buff.turnCount < 0) {
					return true;
				}
			} else {
				if(buff.turnCount > 27) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Collects the posRow of each opposing unit that is neither guarding nor flagged enemy and
	 * whose cells meet the current unit's Buff cells. It uses the same occupancy rule as
	 * isPathBlocked and adds no duplicates. It returns null rather than an empty list when nothing
	 * is found, so callers must check for null.
	 */
	static public List<Integer> pickTargetIds(Unit2 currentUnit, List<Unit2> units, Random random) {

		List<Integer> list = new ArrayList<Integer>();
		
		Unit2 unit;
		
		int count = currentUnit.buffs.size();
		int count2 = units.size();
		Buff buff;
		
		for (int i = 0; i < count; i++) {
			
			buff = currentUnit.buffs.get(i);
			
			for (int j = 0; j < count2; j++) {
				
				unit = units.get(j);
				
				if(!unit.guarding && !unit.enemy) {
					if(currentUnit.selected != unit.selected) {
						
						int k;
						int size = unit.element.size - 1;
						
						for (k = 0; k <= size; k++) {
							
							if (!currentUnit.selected) {
								
								// Same occupancy test as isPathBlocked, but each match records
								// posRow instead of returning.
								if (buff.turnCount == unit.targetCol && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
									list.add(unit.posRow);
								}
								if (buff.turnCount == unit.queueRow && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
									list.add(unit.posRow);
								}
									
								for (int l = 0; l <= size; l++) {
									if (buff.turnCount == unit.targetCol - l && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
										list.add(unit.posRow);
									}
									if (buff.turnCount == unit.queueRow - l && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
										list.add(unit.posRow);
									}
								}
							} else {
								
								if (buff.turnCount == unit.targetCol && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
									list.add(unit.posRow);
								}
								if (buff.turnCount == unit.queueRow && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
									list.add(unit.posRow);
								}
								
								for (int l = 0; l <= size; l++) {
									if (buff.turnCount == unit.targetCol + l && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
										list.add(unit.posRow);
									}
									if (buff.turnCount == unit.queueRow + l && buff.power == unit.queueCol - k && !list.contains(unit.posRow)) {
										list.add(unit.posRow);
									}
								}
							}
						}	
					}
				}
			}
		}
		
		// A cell beyond the row limits adds 0, at most once. 0 is also the posRow that initAsBase
		// and initAsMirroredBase assign, and the contains check keeps the two routes from listing
		// it twice.
		for(int i = 0; i < count; i++) {
			buff = currentUnit.buffs.get(i);
			if(!currentUnit.selected) {
				if(buff.turnCount < 0 && !list.contains(0)) {
					list.add(0);
				}
			} else {
				if(buff.turnCount > 27 && !list.contains(0)) {
					list.add(0);
				}
			}
		}
		
		if(list.size() > 0) {
			
			try {
				
				// Random entries are dropped until no more than attackCountTotal remain; for
				// example, 5 ids with attackCountTotal 2 leave 2 picked at random. An
				// attackCountTotal of 0 empties the list. A negative one reaches
				// random.nextInt(0), which throws IllegalArgumentException; the catch prints it,
				// and an empty list is returned.
				while(list.size() > currentUnit.attackCountTotal) {
					list.remove(random.nextInt(list.size()));	
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
		} else {
			list = null;
		}
		
		return list;
	}

	
	/**
	 * Checks whether the row just ahead of the unit is taken. Ahead means targetRow − 1 for an
	 * unselected unit and targetRow + 1 onward for a selected one. It returns true when that row
	 * shares a lane with another non-guarding unit, or when the unit is at row 0 (unselected) or
	 * row 27 (selected). Units with the same posRow and selected flag are skipped. The row-limit
	 * test sits inside the loop, so it applies only when at least one other non-guarding unit is
	 * in the list.
	 */
	static public boolean hasPositionConflict(float scale, Unit2 currentUnit, List<Unit2> units) {
		
		Unit2 unit;
		
		int count = units.size();
		int count2, count3;
		
		List<Unit2> list = units;
		
		for(int i = 0; i < count; i++) {
			
			unit = list.get(i);

			if(currentUnit.posRow != unit.posRow || currentUnit.selected != unit.selected) {
				if(!unit.guarding) {
					
					// 맵 끝에 도달한 경우
					if(!currentUnit.selected) {
						if(currentUnit.targetRow == 0) {
							return true;
						}
					} else {
						if(currentUnit.targetRow == 27) {
							return true;
						}
					}
					
					// Lanes compare queueCol − j with queueCol − l across both units' sizes. Row
					// offsets k and m apply only in some cases. An unselected unit facing another
					// unselected one tests targetRow − 1 + k against targetCol + m; against a
					// selected one it tests just targetRow − 1 against targetCol. Example: an
					// unselected unit at targetRow 6, queueCol 3, size 1 conflicts with an
					// unselected unit at targetCol 5, queueCol 3.
					count2 = currentUnit.element.size - 1;
					count3 = unit.element.size - 1;
					
					for(int j = 0; j <= count2; j++) {
						
						for(int k = 0; k <= count2; k++) {
							
							for(int l = 0; l <= count3; l++) {
								
								for(int m = 0; m <= count3; m++) {
									
									if(!currentUnit.selected) {
										
										if(!unit.selected) {
											
											if(currentUnit.targetRow-1+k == unit.targetCol+m && currentUnit.queueCol-j == unit.queueCol-l) {
												return true;
											}
										} else {
											
											if(currentUnit.targetRow-1 == unit.targetCol && currentUnit.queueCol-j == unit.queueCol-l) {
												return true;
											}
										}
									} else {
										
										if(!unit.selected) {
											
											if(currentUnit.targetRow+1+k == unit.targetCol && currentUnit.queueCol-j == unit.queueCol-l) {
												return true;
											}
										} else {
											
											if(currentUnit.targetRow+1+k == unit.targetCol-m && currentUnit.queueCol-j == unit.queueCol-l) {
												return true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	
	// 레인 세로 위치정보 X 구하는 공식
	static public float getCellCenterX(int tileSize, int rowIndex, float scale) {
		
		// Places a unit on row rowIndex, counted relative to row 14, with each row SCALE_A wide.
		// Size 2 shifts by half a cell and size 3 by a whole cell, and the last term recenters for
		// scale. At scale 1 that term is 0, so size 1 at row 14 gives SCALE_A/2. Sizes outside 1
		// to 3 give 0.
		return ((tileSize == 1) ? Constant.SCALE_A/2 + (Constant.SCALE_A*(1.0f*(rowIndex-14)))-((Constant.SCALE_A-Constant.SCALE_A/scale)/2) :
			(tileSize == 2) ? Constant.SCALE_A/2 + (Constant.SCALE_A*(1.0f*(rowIndex-14))) + (Constant.SCALE_A/2)-((Constant.SCALE_A-Constant.SCALE_A/scale)/2) : 
				(tileSize == 3) ? Constant.SCALE_A/2 + (Constant.SCALE_A*(1.0f*(rowIndex-14))) + (Constant.SCALE_A/1)-((Constant.SCALE_A-Constant.SCALE_A/scale)/2) : 0);
    }
	
	// 그리드 오프셋 기본 계산
	static public float getCellCenterOffset(int value, float scale) {
		
	   // Same layout without the row-14 shift or tile size: value 0 at scale 1 gives SCALE_A/2,
	   // and each step adds SCALE_A.
	   return Constant.SCALE_A/2 + (Constant.SCALE_A*(1.0f*value))-((Constant.SCALE_A-Constant.SCALE_A/scale)/2);
	}

	// 레인 가로 위치정보 Y
	static public float getCellCenterY(int tileSize, int laneIndex, float scale) {

	   // Lanes step by 0.75·SCALE_A, since SCALE_A·laneIndex minus SCALE_A·laneIndex/4 leaves
	   // three quarters per lane. Each position also adds 0.04 and a fifteenth of the size's scale
	   // constant. Sizes 2 and 3 pull back by a quarter and a half of SCALE_A, and recenter with
	   // SCALE_B and SCALE_C. Sizes outside 1 to 3 give 0.
	   return (tileSize == 1) ? (Constant.SCALE_A/2) + (Constant.SCALE_A*(1.0f*laneIndex)) + 0.04f - (Constant.SCALE_A* laneIndex /4.0f) + (Constant.SCALE_A/15.0f) - ((Constant.SCALE_A-Constant.SCALE_A/scale)/2) :
	                   (tileSize == 2) ? (Constant.SCALE_A/2) + (Constant.SCALE_A*(1.0f*laneIndex)) - (((Constant.SCALE_A-Constant.SCALE_A/4.0f)/3.0f)) + 0.04f - (Constant.SCALE_A* laneIndex /4.0f) + (Constant.SCALE_B/15.0f) - ((Constant.SCALE_B-Constant.SCALE_B/scale)/2) : 
	                    (tileSize == 3) ? (Constant.SCALE_A/2) + (Constant.SCALE_A*(1.0f*laneIndex)) - (((Constant.SCALE_A-Constant.SCALE_A/4.0f)/1.5f)) + 0.04f - (Constant.SCALE_A* laneIndex /4.0f) + (Constant.SCALE_C/15.0f) - ((Constant.SCALE_C-Constant.SCALE_C/scale)/2) : 0.00f;
	}

	// 레인 정렬 보정 X
	static public float getAdjustedX(int aligned, int tileSize, float baseX, float scaleX, float scaleY) {
        // aligned 0 returns baseX unchanged. aligned 1 shifts it left by 0.4·SCALE_A·(1 − scaleX),
        // and aligned 2 does the same with scaleY. Sizes 1 to 3 all give the same value; any other
        // size or aligned value gives 0. Example: aligned 1 with scaleX 0.5 gives baseX −
        // 0.2·SCALE_A.
        if (aligned == 0) {
            if (tileSize == 1) return baseX;
            if (tileSize == 2) return baseX;
            if (tileSize == 3) return baseX;
        } else if (aligned == 1) {
            if (tileSize == 1) return baseX - (Constant.SCALE_A * 0.8f) * (1.0f - scaleX) / 2.0f;
            if (tileSize == 2) return baseX - (Constant.SCALE_A * 0.8f) * (1.0f - scaleX) / 2.0f;
            if (tileSize == 3) return baseX - (Constant.SCALE_A * 0.8f) * (1.0f - scaleX) / 2.0f;
        } else if (aligned == 2) {
            if (tileSize == 1) return baseX - (Constant.SCALE_A * 0.8f) * (1.0f - scaleY) / 2.0f;
            if (tileSize == 2) return baseX - (Constant.SCALE_A * 0.8f) * (1.0f - scaleY) / 2.0f;
            if (tileSize == 3) return baseX - (Constant.SCALE_A * 0.8f) * (1.0f - scaleY) / 2.0f;
        }
        return 0.0f;
	}

	// 레인 정렬 보정 Y
	static public float getAdjustedY(int aligned, int tileSize, int rowIndex, float scale) {
		  // Uses the same lane stepping as getCellCenterY but subtracts a third of the size's
		  // scale constant in place of adding a fifteenth. aligned 1 adds 0.0025 and aligned 2
		  // subtracts 0.0025. Any other aligned or size value gives 0.
		  if (aligned == 0) {
		        if (tileSize == 1) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_A - Constant.SCALE_A / scale) / 2.0f) - (Constant.SCALE_A / 3.0f);
		        if (tileSize == 2) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) - (((Constant.SCALE_A - Constant.SCALE_A / 4.0f) / 3.0f)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_B - Constant.SCALE_B / scale) / 2.0f) - (Constant.SCALE_B / 3.0f);
		        if (tileSize == 3) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) - (((Constant.SCALE_A - Constant.SCALE_A / 4.0f) / 1.5f)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_A - Constant.SCALE_A / scale) / 2.0f) - (Constant.SCALE_C / 3.0f);
		    } else if (aligned == 1) {
		        if (tileSize == 1) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_A - Constant.SCALE_A / scale) / 2.0f) - (Constant.SCALE_A / 3.0f) + 0.0025f;
		        if (tileSize == 2) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) - (((Constant.SCALE_A - Constant.SCALE_A / 4.0f) / 3.0f)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_B - Constant.SCALE_B / scale) / 2.0f) - (Constant.SCALE_B / 3.0f) + 0.0025f;
		        if (tileSize == 3) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) - (((Constant.SCALE_A - Constant.SCALE_A / 4.0f) / 1.5f)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_A - Constant.SCALE_A / scale) / 2.0f) - (Constant.SCALE_C / 3.0f) + 0.0025f;
		    } else if (aligned == 2) {
		        if (tileSize == 1) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_A - Constant.SCALE_A / scale) / 2.0f) - (Constant.SCALE_A / 3.0f) - 0.0025f;
		        if (tileSize == 2) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) - (((Constant.SCALE_A - Constant.SCALE_A / 4.0f) / 3.0f)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_B - Constant.SCALE_B / scale) / 2.0f) - (Constant.SCALE_B / 3.0f) - 0.0025f;
		        if (tileSize == 3) return (Constant.SCALE_A / 2.0f) + (Constant.SCALE_A * (1.0f * rowIndex)) - (((Constant.SCALE_A - Constant.SCALE_A / 4.0f) / 1.5f)) + 0.04f - (Constant.SCALE_A * rowIndex / 4.0f) - ((Constant.SCALE_A - Constant.SCALE_A / scale) / 2.0f) - (Constant.SCALE_C / 3.0f) - 0.0025f;
		    }
		    return 0.0f;
	}
	
	/**
	 * Fills GameState.nameToIdMap once, mapping each public field name of R.drawable to its id
	 * through reflection. Later calls return at once because the map is no longer null. A
	 * reflection failure is swallowed and leaves the map as far as it got, which also stops a
	 * retry.
	 */
	static public void loadDrawableIds() {
	    
		if (GameState.nameToIdMap != null) return;
	    
		GameState.nameToIdMap = new HashMap<>();

	    try {
	        Field[] fields = R.drawable.class.getFields();
	        for (Field field : fields) {
	        	// Field.get ignores its argument for static fields, so passing the name string
	        	// still yields the boxed int id.
	        	GameState.nameToIdMap.put(field.getName(), (Integer) field.get(field.getName()));
	        }
	    } catch (Exception e) {
	        // 무시
	    }
	}
	
	
	/**
	 * Adds the bonus record and, when a weapon exists, each weapon stat times its level, then
	 * writes each result to both a base and a total field. unitKind.hp goes to critBonus and
	 * critRate, atk to hpBase and hpFinal, def to moveBase and moveTotal, and crt to rangeBase and
	 * rangeTotal. expBonus goes to the cooldown fields, targetType to attackBonusA, addX and addY
	 * to the attack and defense fields, and move to expBase and expTotal. element must be
	 * non-null.
	 */
	static public void recalcStats(Unit2 u) {
		int hpTotal = 0, defTotal = 0, mpTotal = 0;
		int moveTotal = 0, expBonus = 0;

		if (u.unitKind != null) {
			hpTotal = u.unitKind.hp;
			defTotal = u.unitKind.atk;
			mpTotal = u.unitKind.def;
			moveTotal = u.unitKind.crt;
			expBonus = u.unitKind.expBonus;
		}

		int atkCnt = u.element.attackCount;
		int atkCt = u.element.targetType;
		int addX = u.element.addX;
		int addY = u.element.addY;
		float move = u.element.moveSpeed;

		if (u.weapon != null) {

			hpTotal += u.weapon.hp.intValue() * u.weapon.level.intValue();
			defTotal += u.weapon.atk.intValue() * u.weapon.level.intValue();
			mpTotal += u.weapon.def.intValue() * u.weapon.level.intValue();
			moveTotal += u.weapon.crt.intValue() * u.weapon.level.intValue();
			// Weapon attack cooldown times level lowers expBonus. When the bonus record's own
			// expBonus is positive, the result is floored at 8; for example, 10 − 3·2 = 4 becomes
			// 8. This line needs unitKind non-null, because it is read here without a check.
			expBonus = expBonus - u.weapon.atkCt.intValue() * u.weapon.level.intValue();
			boolean isSpecial = u.unitKind.expBonus > 0;

			if (isSpecial) {
				if (expBonus <= 8) {
					expBonus = 8;
				}
			}

			addX += u.weapon.addX.intValue() * u.weapon.level.intValue();
			addY += u.weapon.addY.intValue() * u.weapon.level.intValue();
			atkCnt += u.weapon.atkCnt.intValue() * u.weapon.level.intValue();
			move += u.weapon.move * u.weapon.level.intValue();

			// A unit whose base move speed is 0 stays at 0 whatever the weapon adds, and the sum
			// never goes negative.
			if (u.element.moveSpeed == 0.0F) {
				move = 0.0F;
			}

			if (move < 0.0F) {
				move = 0.0F;
			}
		}

		u.critBonus = hpTotal;
		u.critRate = hpTotal;
		u.hpBase = defTotal;
		u.hpFinal = defTotal;
		u.moveBase = mpTotal;
		u.moveTotal = mpTotal;
		u.rangeBase = moveTotal;
		u.rangeTotal = moveTotal;
		u.cooldownBase = expBonus;
		u.cooldownTotal = expBonus;
		u.attackCountBase = atkCnt;
		u.attackCountTotal = atkCnt;
		u.attackBonusA = atkCt;
		u.attackBase = addX;
		u.attackTotal = addX;
		u.defenseBase = addY;
		u.defenseTotal = addY;
		u.expBase = move;
		u.expTotal = move;
	}

	/**
	 * Adds the accessory to the bonus record, then scales hp, attack, defense and crit by the
	 * level rate: 1.0 for a null or 0 level, 1.25 for level 1, and 1.5 for any other level,
	 * negatives included. Cooldown, attack count, range and move are not scaled. unitKind and
	 * element must be non-null. Example: bonus hp 80 plus accessory hp 20 at level 1 gives
	 * critBonus 125.
	 */
	static public void applyLevelBonus(Integer level, Unit2 u) {

		int b = u.unitKind.hp;
		int c = u.unitKind.atk;
		int d = u.unitKind.def;
		int e = u.unitKind.crt;
		int exp = u.unitKind.expBonus;
		int fixedAtkCnt = u.element.attackCount;
		int atkTime = u.element.targetType;
		int fixedAddX = u.element.addX;
		int fixedAddY = u.element.addY;

		if (u.accessory != null) {
			b += u.accessory.hp;
			c += u.accessory.attack;
			d += u.accessory.defense;
			e += u.accessory.crit;
			// Accessory cooldown lowers exp, floored at 8 when the bonus record's expBonus is
			// positive; for example, 12 − 6 = 6 becomes 8.
			exp -= u.accessory.attackCooldown;

			boolean isSpecial = (u.unitKind.expBonus > 0) ? true : false;
			
			if(isSpecial) {
				if(exp < 8) {
					exp = 8;
				}	
			}
		}

		
		float rate;
		if (level == null || level == 0) {
			
			rate = 1.0f;
			
		} else if (level == 1) {
			
			rate = 1.25f;
		} else {
			
			rate = 1.5f;
		}

		// critBonus and critRate keep the float product, while the int fields below are truncated;
		// for example, 75 × 1.25 = 93.75 becomes 93.
		u.critBonus = b * rate;
		u.critRate = b * rate;
		u.hpFinal = (int)(c * rate);
		u.moveTotal = (int)(d * rate);
		u.rangeTotal = (int)(e * rate);
		u.cooldownTotal = exp;
		u.attackCountTotal = fixedAtkCnt;
		u.attackBonusA = atkTime;
		u.attackTotal = fixedAddX;
		u.defenseTotal = fixedAddY;
		u.expTotal = u.element.moveSpeed;

		u.hpBase = (int)(c * rate);
		u.moveBase = (int)(d * rate);
		u.rangeBase = (int)(e * rate);
		u.cooldownBase = exp;
		u.attackCountBase = fixedAtkCnt;
		u.attackBase = fixedAddX;
		u.defenseBase = fixedAddY;
		u.expBase = u.element.moveSpeed;

		// A positive move speed is raised by 0.0001 on the base only, so expBase ends slightly
		// above expTotal.
		if(u.expBase > 0) {
			u.expBase += 0.0001f;
		}
	}
	
	
	/**
	 * Sets u up as a base unit: flagged enemy, posRow 0, tile size 2, at fixed offsets. HP comes
	 * from armor.hp plus hpBonus and mp from armor.op plus mpBonus. u.armor must be set
	 * beforehand.
	 */
	static public void initAsBase(Unit2 u, float x, float y, int hpBonus, int mpBonus) {
		
		u.enemy = true;
		
		u.posRow = 0;
		
		u.hpCurrent = 28;
		u.mpCurrent = 5;
		
		u.critBonus = u.armor.hp + hpBonus;
		u.critRate = u.armor.hp + hpBonus;
		// As in createUnitInstance, hpCurrent doubles as the row, so targetRow, targetCol and
		// queueRow become 28 and queueCol becomes 5.
		u.targetRow = u.hpCurrent;
		u.targetCol = u.targetRow;
		u.queueRow = u.targetRow;
		u.queueCol = u.mpCurrent;
		
		// A new element replaces any existing one and sets only size 2, which the lane and row
		// checks read.
		u.element = new SkillRow();
		u.element.size = 2;
		
		// hpFinal and moveTotal are zeroed; in recalcStats and applyLevelBonus these fields
		// receive the attack and defense results.
		u.hpFinal = 0;
		u.moveTotal = 0;
		
		u.mpBase = u.armor.op + mpBonus;
		u.mpTotal = u.armor.op + mpBonus;
		
		u.levelValue = u.armor.level;
		
		u.offsetY = 1.91f;
		u.scaleX = 0.50f;
		
		u.animState = 0;
	}
	
	/**
	 * Counterpart of initAsBase for the selected side. It marks u selected and enemy, and scales
	 * its existing critBonus and critRate by the same level rate as applyLevelBonus; for example,
	 * 200 at level 2 becomes 300. It places the base at row −1, lane 5, size 2, with offsetY
	 * −1.91, the negative of initAsBase's value.
	 */
	static public void initAsMirroredBase(Integer level, Unit2 u, float scaleX, float scaleY) {
		
		float rate;
		if (level == null || level == 0) {
			
			rate = 1.0f;
			
		} else if (level == 1) {
			
			rate = 1.25f;
		} else {
			
			rate = 1.5f;
		}
		
		u.selected = true;
		u.enemy = true;
		u.posRow = 0;
		
		// hpCurrent −1 becomes the row, so targetRow, targetCol and queueRow are −1 and queueCol
		// is 5.
		u.hpCurrent = -1;
		u.mpCurrent = 5;
		
		u.critBonus = u.critBonus * rate;
		u.critRate = u.critRate * rate;
		u.targetRow = u.hpCurrent;
		u.targetCol = u.targetRow;
		u.queueRow = u.targetRow;
		u.queueCol = u.mpCurrent;
		
		u.element = new SkillRow();
		u.element.size = 2;
		
		u.hpFinal = 0;
		u.moveTotal = 0;
		
		// No armor is read here, unlike initAsBase; the base mp simply takes the current mpTotal.
		u.mpBase = u.mpTotal;
		
		u.offsetY = -1.91f;
		u.scaleX = 0.50f;
		
		u.animState = 0;
	}
	
	/**
	 * Returns a value in [0, 0.1), since nextFloat is uniform in [0, 1).
	 */
	static public float nextRandomOffset(Random random) {
		return random.nextFloat() / 10.0f;
	}
	
	/**
	 * Counts slots holding an unselected unit whose element id equals row.id. It returns true only
	 * for an exact count per size: 8 for size 1, 4 for size 2, 2 for size 3. A larger count, or
	 * any other size, returns false. A null unit id or a null row.id adds nothing. Each non-null
	 * unit must have an element.
	 */
	static public boolean hasCompleteSet(List<Slot> slotList, SkillRow row) {
		
		Unit2 unit;
		int count = 0;
		boolean flag = false;
		
		for(Slot slot : slotList) {
			
			unit = slot.unit;
			if(unit != null && !unit.selected) {
				if(unit.element.id != null && row.id != null) {
					// intValue compares the numbers, whereas == on two Integer objects would
					// compare identity.
					if (unit.element.id.intValue() == row.id.intValue()) {
						count ++;
					}
				}
			}
		}
		
		if(row.size == 1) {
			if(count == 8) {
				flag = true;
			}
		} else if(row.size == 2) {
			if(count == 4) {
				flag = true;
			}
		} else if(row.size == 3) {
			if(count == 2) {
				flag = true;
			}
		}
		
		return flag;
	}
}
