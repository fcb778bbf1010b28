package com.nordemex.littleforce.shopitem;

/**
 * ステージ設定
 *
 */
public class StageRecord {

	public int stageId;
	public String title;					// タイトル
	public int width;
	public int height;
	public com.nordemex.littleforce.dto.SkillRow stageKind;
	public int turnLimit;					// ターン制限
	public int enemyCount;					// 敵数
	public int fallCount;					// 落下数
	public int bestScore;					// ベストスコア
	public int unlockOrder;
	public int clearCount;					// クリア回数
	public boolean cleared;			// クリアフラグ
	public int starCount;					// スター

	/** 開放ステージ */
	public com.nordemex.littleforce.dto.RankRecord2 openStage;
	/** ショップテーブル */
	public Integer rewardTable;
	/** ショップグループ */
	public com.nordemex.littleforce.dto.EquipmentRecord rewardGroup;
	/** 報酬種別 */
	public int rewardKind;
	/** 報酬アイテム数 */
	public int rewardAmount;

	// 幅のブロック数（1ブロック30）
	public int getColumnCount() {
		// Integer division drops the remainder. Width 95 gives 3 columns, and any width under 30
		// gives 0.
		return width / 30;
	}

	// 高さのブロック数（1ブロック30）
	public int getRowCount() {
		// Same rounding as the column count: height 70 gives 2 rows.
		return height / 30;
	}

}
