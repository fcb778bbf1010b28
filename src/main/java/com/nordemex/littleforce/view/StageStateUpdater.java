/*
 * Calls StageUnlocker.unlockStage with 5 on every run, then with one more value chosen by area id:
 * area 2 gives 7, 3 gives 8, 4 gives 9, 5 gives 10, 10 gives 11, 11 gives 12 and 65 gives 13.
 */
package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.StageUnlocker;

class StageStateUpdater implements Runnable {

	final GameRenderer battleView;

	StageStateUpdater(GameRenderer battleView) {
		this.battleView = battleView;
	}

	@Override
	public void run() {
		StageUnlocker.unlockStage(GameState.battleActivity, 5);

		// エリアに応じて追加のステージを開放
		if(GameState.battleActivity.areaId != null){

			if(GameState.battleActivity.areaId == 2){
				StageUnlocker.unlockStage(GameState.battleActivity, 7);
			}
			if(GameState.battleActivity.areaId == 3){
				StageUnlocker.unlockStage(GameState.battleActivity, 8);
			}
			if(GameState.battleActivity.areaId == 4){
				StageUnlocker.unlockStage(GameState.battleActivity, 9);
			}
			if(GameState.battleActivity.areaId == 5){
				StageUnlocker.unlockStage(GameState.battleActivity, 10);
			}
			if(GameState.battleActivity.areaId == 10){
				StageUnlocker.unlockStage(GameState.battleActivity, 11);
			}
			if(GameState.battleActivity.areaId == 11){
				StageUnlocker.unlockStage(GameState.battleActivity, 12);
			}
			if(GameState.battleActivity.areaId == 65){
				StageUnlocker.unlockStage(GameState.battleActivity, 13);
			}
		}
	}
}
