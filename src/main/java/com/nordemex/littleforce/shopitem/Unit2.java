/*
 * Holds the full battle state of one unit as public fields: its placement, its stats kept as base,
 * buff, debuff and total parts, its animation counters and its timed effects. updateTimers is
 * called once per tick: it runs the shake, dying, fade, wave and cloud counters, steps the
 * animation frames once every GameState.battleSpeed calls, and counts down the buff and debuff
 * turns. When an effect runs out, it clears that effect's parts and calls refreshTotals, which
 * adds the stats up again and turns the change in BattleUtil's reachable cells into evasion.
 * tickCooldown and resetTurnFlags handle the idle counter and the flags kept for each turn.
 */
package com.nordemex.littleforce.shopitem;

import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.effect.EffectLayer;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.GameState;

import java.util.ArrayList;
import java.util.List;

/**
 * ユニットデータを保持するクラス
 *
 */
public class Unit2
{
	/** 表示フラグ */
	public boolean visible;
	/** 敵フラグ */
	public boolean enemy;
	/** 陣営フラグ（true:敵側） */
	public boolean selected;
	public boolean alive;
	/** 消滅演出中フラグ */
	public boolean dying;
	/** 消滅までの残りフレーム */
	public int dyingTicks;

	public int unitId;
	public int partyId;
	public int posIndex;
	public int orderNo;

	public OwnedUnit job;
	public com.nordemex.littleforce.dto.SkillRow element;
	public com.nordemex.littleforce.dto.UnitBonus unitKind;
	public com.nordemex.littleforce.dto.EquipmentRecord weapon;
	public com.nordemex.littleforce.dto.BaseStatus armor;
	public com.nordemex.littleforce.dto.Deploy accessory;

	public int posRow;
	public int posCol;
	public int queueRow;
	public int queueCol;

	public float damageRate;
	public float healRate;
	public float shieldRate;
	public float counterRate;
	public float moveSpeed;

	/** 最終行動パターン */
	public int lastPattern;
	public int resultCount;

	/** レベル */
	public int level;

	/** 攻撃力（基礎・上昇・下降・合計） */
	public int attackBase;
	public int attackBuff;
	public int attackDebuff;
	public int attackTotal;

	/** 防御力（基礎・上昇・下降・合計） */
	public int defenseBase;
	public int defenseBuff;
	public int defenseDebuff;
	public int defenseTotal;

	/** 計算用HP */
	public int hpCurrent;

	/** ユニット画像のScaleX,Y */
	public float scaleX;
	public float scaleY;
	public float rotation;

	/** HP（基礎・上昇・下降・合計） */
	public int hpBase;
	public int hpBuff;
	public int hpDebuff;
	public int hpTotal;
	public int hpFinal;
	/** 最大HP・現在HP */
	public float critBonus, critRate;
	public int attackBonusA, cooldownBase, cooldownTotal, attackCountBase, attackCountTotal;
	/** レーン・OP（現在・最大） */
	public int mpCurrent, mpBase, mpTotal;
	/** コスト（残り・最大） */
	public int remainingCost, maxCost;
	public int levelValue;

	/** 移動力（基礎・上昇・下降・合計） */
	public int moveBase;
	public int moveBuff;
	public int moveDebuff;
	public int moveTotal;

	/**
	 * Cleared by resetAttackState along with the buff parts.
	 */
	public boolean buffActive = false;

	/** 射程（基礎・上昇・下降・合計） */
	public int rangeBase;
	public int rangeBuff;
	public int rangeDebuff;
	public int rangeTotal;

	/** 経験値（基礎・上昇・下降・合計） */
	public float expBase;
	public float expBuff;
	public float expDebuff;
	public float expTotal;

	/** 命中（基礎・上昇・下降・合計） */
	public int hitBase;
	public int hitBuff;
	public int hitDebuff;
	public int hitTotal;

	/** 回避（基礎・上昇・下降・合計） */
	public float evadeBase;
	public float evadeBuff;
	public float evadeDebuff;
	public float evadeTotal;

	public int damageValue;
	public int healValue;
	public int hitCount;
	public int comboCount;
	public int turnCount;

	public boolean guarding;
	public boolean hasWaves;
	/** ドラッグ先Y・移動先セル */
	public float moveTarget;
	public int actionCount, actionLimit;
	public int animState, elapsedTime, damageCount, waitCount, frameCount;
	public boolean attacking, damaged;

	/** アニメーション用カウンタ */
	public int speedTicks;
	public int atkFrame;
	public int moveFrame;
	public int fadeFrames;
	public int fadeTicks;
	/** 溶けアニメーションのフラグ */
	public boolean fading;
	public boolean faded;
	/** 行動パターン（-1:待機 0:移動 1:攻撃） */
	public int pattern;

	/** 進行方向 */
	public int facing;
	/** 到達可能なマス */
	public List<Buff> buffs;
	/** アニメ進行中フラグ */
	public boolean animating;
	/** 位置X */
	public float offsetX;
	/** 位置Y */
	public float offsetY;
	public int targetRow;
	public int targetCol;
	public float moveStartX;
	public float moveStartY;
	public float moveEndX;
	public float moveEndY;

	/** 雲アニメーション */
	public int cloudFrame;
	/**
	 * While true, updateTimers cycles cloudFrame through 0 to 6.
	 */
	public boolean cloudVisible = false;

	/**
	 * tickCooldown cycles this from 0 to 21 and back to 0, and resetTurnFlags sets it to 0.
	 */
	public int idleTicks;
	/** 攻撃予約フラグ */
	public boolean pendingAttack;
	/** ガード予約フラグ */
	public boolean pendingDefend;
	/**
	 * Set by resetTurnFlags when a guard was pending at the turn reset.
	 */
	public boolean queuedAction;
	/** 攻撃可能フラグ */
	public boolean readyFlag;

	/** 飛攻撃のリスト */
	public List<Wave> waves;

	public boolean stunned;

	/** 上昇効果とその残りターン */
	public Integer buffSkillId;
	/**
	 * Counted down on each updateTimers call while buffSkillId is set.
	 */
	public int buffTurns;
	/** 下降効果とその残りターン */
	public Integer debuffSkillId;
	public int debuffTurns;

	public boolean attackHit;
	public boolean attackEvaded;

	public List<Integer> targetIds;

	/**
	 * All five effect layers are created with the unit, so none is null after construction.
	 */
	public EffectLayer skillA = new EffectLayer();
	public EffectLayer skillB = new EffectLayer();
	public EffectLayer skillC = new EffectLayer();
	public EffectLayer skillD = new EffectLayer();
	public EffectLayer skillE = new EffectLayer();

	public boolean stopWaitMotion;
	public float speedScale;
	public float rangeScale;
	public float powerScale;
	public float auraScale;

	/** 振動フラグ */
	public boolean shaking;
	public int shakeCount;
	/** 振動の幅 */
	public float shakeOffset;

	public boolean ownerTurn;

	/**
	 * タイマーの更新
	 */
    public void updateTimers()
    {
        // Only an enemy shakes: calls 1 to 4 alternate the offset -0.01, 0.01, -0.01, 0.01, and
        // call 5 stops the shake and resets the count, leaving the offset at 0.01.
        if (enemy && shaking)
        {
            shakeCount++;
            if (shakeCount < 5)
            {
                shakeOffset = shakeCount % 2 == 0 ? 0.01f : -0.01f;
            }
            else
            {
                shaking = false;
                shakeCount = 0;
            }
        }

        // dyingTicks counts down to 0, and the next call sets it and every grid position to -10;
        // because -10 is not above 0, each later call writes the same values again while dying
        // stays true.
        if (dying)
        {
            if (dyingTicks > 0)
            {
                dyingTicks--;
            }
            else
            {
                dyingTicks = -10;
                posRow = -10;
                posCol = -10;
                queueRow = -10;
                queueCol = -10;
            }
        }

        // Starting from 0, the twelfth call takes fadeTicks past 11, which sets faded and puts the
        // counter back to 0.
        if (fading && !faded)
        {
            fadeTicks++;
            if (fadeTicks > 11)
            {
                fadeTicks = 0;
                faded = true;
            }
        }

        if (waves != null)
        {
            // 後ろから削除するため先頭に積む
            List<Integer> removeIndexes = new ArrayList<>();
            for (int i = 0; i < waves.size(); i++)
            {
                Wave wave = waves.get(i);
                wave.ageTicks++;
                // The test is an exact match, so a wave is dropped on the call that raises its age
                // to 12.
                if (wave.ageTicks == 12)
                {
                    // For example, if waves 1 and 3 expire, the list becomes [3, 1], and 3 is
                    // removed first so that index 1 still points at the right wave.
                    removeIndexes.add(0, Integer.valueOf(i));
                }
            }
            for (Integer removeIndex : removeIndexes)
            {
                // Unboxing to int makes the call List.remove(int), which removes by position
                // rather than by value.
                int index = removeIndex;
                waves.remove(index);
            }
            if (waves.size() == 0)
            {
                // Dropping an empty list to null lets later calls skip this block.
                waves = null;
            }
        }

        speedTicks++;
        // For example, with battleSpeed 3 the animation frames advance on every third call only.
        if (speedTicks == GameState.battleSpeed)
        {
            if (pattern == 0)
            {
                moveFrame++;
                // moveFrame cycles 0 to 3 while the unit is moving.
                if (moveFrame > 3)
                {
                    moveFrame = 0;
                }
            }
            else if (pattern == 1)
            {
                atkFrame++;
            }

            // The wait motion reuses moveFrame. The null check on element.size guards intValue(),
            // because && binds tighter than ||.
            if (!stopWaitMotion && pattern == -1 && element != null && (attackTotal >= 1 || element.size != null && element.size.intValue() > 1))
            {
                moveFrame++;
                if (moveFrame > 3)
                {
                    moveFrame = 0;
                }
            }

            if (fading)
            {
                // fadeFrames keeps rising on this cadence even after faded is set.
                fadeFrames++;
            }

            // Resetting here restarts the count for the next animation step.
            speedTicks = 0;
        }

        if (cloudVisible)
        {
            cloudFrame++;
            if (cloudFrame > 6)
            {
                cloudFrame = 0;
            }
        }

        if (buffSkillId != null)
        {
            // Expiry is checked before the decrement, so buffTurns 2 runs out on the third call
            // (2, 1, then 0) and ends at -1.
            if (buffTurns <= 0)
            {
                buffSkillId = null;
                resetAttackState();
                // Passing true also recomputes expTotal once the buff parts are zeroed.
                refreshTotals(true);
            }
            buffTurns--;
        }
        if (debuffSkillId != null)
        {
            if (debuffTurns <= 0)
            {
                debuffSkillId = null;
                resetDefenseState();
                // Clearing the debuff works the same way, but through resetDefenseState.
                refreshTotals(true);
            }
            debuffTurns--;
        }
    }

	public void tickCooldown()
	{
		// The counter runs from 0 to 21, so one full cycle takes 22 calls.
		if (idleTicks > 20)
		{
			idleTicks = 0;
		}
		else
			idleTicks++;
	}

    public void resetTurnFlags()
    {
        readyFlag = true;
        idleTicks = 0;
        if (pendingDefend)
        {
            // The pending guard is carried into queuedAction before both pending flags are
            // cleared; clearing them first would lose it.
            queuedAction = true;
        }
        pendingAttack = false;
        pendingDefend = false;
    }

    // 上昇効果をリセット
    public void resetAttackState()
    {
        // All the buff parts are zeroed, not only attack, and the totals stay stale until
        // refreshTotals runs.
        attackBuff = 0;
        defenseBuff = 0;
        hpBuff = 0;
        moveBuff = 0;
        rangeBuff = 0;
        hitBuff = 0;
        evadeBuff = 0;
        expBuff = 0;
        buffActive = false;
    }

    // 下降効果をリセット
    public void resetDefenseState()
    {
        // All the debuff parts are zeroed, and buffActive and the totals are left unchanged.
        attackDebuff = 0;
        defenseDebuff = 0;
        hpDebuff = 0;
        moveDebuff = 0;
        rangeDebuff = 0;
        hitDebuff = 0;
        evadeDebuff = 0;
        expDebuff = 0;
    }

    public void refreshTotals(boolean updateExp)
    {
    	// Counted before any total changes, so it reflects the unit's previous state.
    	int beforeCount = BattleUtil.getReachableCells(this).size();
        // Each total is base + buff + debuff, so a debuff lowers a total only when it is stored as
        // a negative number.
        attackTotal = attackBase + attackBuff + attackDebuff;
        defenseTotal = defenseBase + defenseBuff + defenseDebuff;
        // The result goes to hpFinal, and hpTotal is left untouched.
        hpFinal = hpBase + hpBuff + hpDebuff;
        moveTotal = moveBase + moveBuff + moveDebuff;
        rangeTotal = rangeBase + rangeBuff + rangeDebuff;
        hitTotal = hitBase + hitBuff + hitDebuff;
        if (updateExp)
        {
            // With false, expTotal keeps its earlier value.
            expTotal = expBase + expBuff + expDebuff;
        }
        // The reachable-cell list is kept in buffs and counted again after the update.
        buffs = BattleUtil.getReachableCells(this);
        int afterCount = buffs.size();
        // 到達可能マス数の増減を回避に反映する
        if (attackTotal != attackBase || defenseTotal != defenseBase)
        {
        	// For example, reach going from 5 cells to 8 adds 3 to evadeBuff; since the change is
        	// added to the current value, repeated calls keep adding up.
        	evadeBuff = afterCount - beforeCount + evadeBuff;
        }
        // evadeTotal is recomputed on every call, whether or not the reach adjustment ran.
        evadeTotal = evadeBase + evadeBuff + evadeDebuff;
    }

    // 未設定(0)なら1倍
    public float getSpeedScale()
    {
    	// Only an exact 0 is replaced, so a negative scale is returned as it is.
    	if(speedScale == 0) {
        	return 1f;
    	}
        return speedScale;
    }
    
    // 未設定(0)なら1倍
    public float getRangeScale()
    {
    	if(rangeScale == 0) {
        	return 1f;
    	}
        return rangeScale;
    }

    // 未設定(0)なら1倍
    public float getPowerScale()
    {
    	if(powerScale == 0) {
        	return 1f;
    	}
        return powerScale;
    }

}
