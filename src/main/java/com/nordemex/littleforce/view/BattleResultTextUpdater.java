/*
 * Fills the battle result dialog from the reward fields in GameState.dataCache. It shows or hides
 * the reward item area, then places each reward message in the first of three lines its rules
 * allow and stores all three in resultDialog.messages.
 */
package com.nordemex.littleforce.view;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

import org.apache.commons.lang.StringUtils;

class BattleResultTextUpdater implements Runnable {

	final GameRenderer screen;

	BattleResultTextUpdater(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// 報酬アイテム表示
		if(GameState.dataCache.rewardItem != null){
			GameState.battleActivity.resultDialog.itemLayout.setVisibility(View.VISIBLE);
			GameState.battleActivity.resultDialog.itemText.setText(GameState.dataCache.rewardItem.name + " GET!!");
			// The image is looked up by name with the item id zero-padded to three digits, so id 7
			// gives the key item_007.
			GameState.battleActivity.resultDialog.itemImage.setImageResource(GameState.nameToIdMap.get("item_" + String.format("%03d", GameState.dataCache.rewardItem.id)));
		}else{
			// INVISIBLE, unlike GONE, keeps the item area's space in the layout while hiding it.
			GameState.battleActivity.resultDialog.itemLayout.setVisibility(View.INVISIBLE);
		}

		// 3行分の結果メッセージを組み立てる
		String text_1 = "";
		String text_2 = "";
		String text_3 = "";

		// Set when the half-reward message lands in text_1, so the first-half-reward message then
		// joins text_1 on a new line instead of going to text_2.
		boolean flag = false;
		if(GameState.dataCache.bossReward > 0){
			text_1 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_1_1),
					GameState.dataCache.bossReward);
			text_1 += "\n";
			text_1 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_1_2));
		}
		if(GameState.dataCache.firstClearItem != null){
			// A newline is added only when the boss reward lines are already there.
			if(StringUtils.isNotEmpty(text_1)){
				text_1 += "\n";
			}
			text_1 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_1_3),
					GameState.dataCache.firstClearItem.name);
		}
		// The half reward goes to text_2 when text_1 is not empty, otherwise into text_1.
		if(GameState.dataCache.halfReward > 0){
			if(StringUtils.isNotEmpty(text_1)){
				text_2 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_2_1),
						GameState.dataCache.halfReward);
			}else{
				text_1 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_2_1),
						GameState.dataCache.halfReward);
				flag = true;
			}
		}
		if(GameState.dataCache.firstHalfReward){
			// Example: with no boss reward or first-clear item and a half reward of 10, text_1
			// gets the half-reward line and flag is true, so this message is appended to text_1
			// after a newline.
			if(StringUtils.isNotEmpty(text_1) && !flag){
				if(StringUtils.isNotEmpty(text_2)){
					text_2 += "\n";
				}
				text_2 += GameState.battleActivity.getString(R.string.battle_result_mes_2_2);
			}else{
				if(flag){
					text_1 += "\n";
				}
				text_1 += GameState.battleActivity.getString(R.string.battle_result_mes_2_2);
			}
		}
		// The no-damage message goes to text_3, text_2 or text_1, depending on which earlier lines
		// are not empty.
		if(GameState.dataCache.noDamageItem != null){
			if(StringUtils.isNotEmpty(text_1) && StringUtils.isNotEmpty(text_2)){
				text_3 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_3),
						GameState.dataCache.noDamageItem.name);
			}else if(StringUtils.isNotEmpty(text_1)){
				text_2 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_3),
						GameState.dataCache.noDamageItem.name);
			}else{
				text_1 += String.format(GameState.battleActivity.getString(R.string.battle_result_mes_3),
						GameState.dataCache.noDamageItem.name);
			}
		}
		// Always three entries, in display order; lines that no message reached stay empty.
		GameState.battleActivity.resultDialog.messages = new String[]{text_1, text_2, text_3};
	}
}
