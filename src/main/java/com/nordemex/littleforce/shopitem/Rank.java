package com.nordemex.littleforce.shopitem;

/**
 * ランク
 *
 */
public class Rank {
	/** ランク */
	public int rankOrder;
	/** ランク名 */
	public String rankName;
	/** ランクアイコンネーム */
	public String rankIcon;
	/** 最小ランクポイント */
	public int rankMin;
	/** 最大ランクポイント */
	public int rankMax;
	/** ランクに応じたポイント */
	public int rankPoints;
}
