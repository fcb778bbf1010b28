/*
 * Holds one equipment slot: its id, level and count, the owning Unit2, a Particle, and flags for
 * locked and equipped.
 */
package com.nordemex.littleforce.shopitem;

/**
 * 装備スロット
 *
 */
public class Slot {
	/** 装備スロットID */
    public int slotId;
    /** 装備スロットレベル */
    public int slotLevel;
    /** パーティユニット */
    public Unit2 unit;
    public com.nordemex.littleforce.shopitem.Particle itemGroup;
    public boolean locked;
    public boolean equipped;
    /** スロット数 */
    public int slotCount;
}
