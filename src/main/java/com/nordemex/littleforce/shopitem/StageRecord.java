/*
 * Holds one stage's settings and progress: its size in pixels, enemy and fall counts, scores,
 * clear counts and stars, and reward items, gems and tables.
 */
package com.nordemex.littleforce.shopitem;

/**
 * ステージ設定
 *
 */
public class StageRecord {

	public int stageId;
	public String battleResult;			// 対戦結果
	public int width;
	public int height;
	public com.nordemex.littleforce.dto.EquipmentRecord firstClearItem;
	public int rewardJem;					// 報酬宝石
	public int enemyCount;					// 敵数
	public int fallCount;					// 落下数
	public int bestScore;					// ベストスコア
	public int unlockOrder;
	public int clearCount;					// クリア回数
	public boolean firstHalfReward;			// 初回ハーフ報酬フラグ
	public int starCount;					// スター

	/** ノーダメージ報酬アイテム */
	public com.nordemex.littleforce.dto.EquipmentRecord noDamageItem;
	/** ショップテーブル */
	public Integer rewardTable;
	/** 報酬アイテム */
	public com.nordemex.littleforce.dto.EquipmentRecord rewardItem;
	/** ボス撃破報酬 */
	public int bossReward;
	/** ハーフ報酬 */
	public int halfReward;

	// 幅のブロック数（1ブロック30）
	public int getColumnCount() {
		// Integer division drops any remainder, so a width of 95 gives 3 columns, and any width
		// under 30 gives 0.
		return width / 30;
	}

	// 高さのブロック数（1ブロック30）
	public int getRowCount() {
		// The same rule applies to height, so a height of 61 gives 2 rows.
		return height / 30;
	}

}
