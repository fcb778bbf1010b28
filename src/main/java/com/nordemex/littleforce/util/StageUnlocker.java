package com.nordemex.littleforce.util;

import android.app.Activity;

import com.nordemex.littleforce.database.master.TutorialDao;
import com.nordemex.littleforce.dialog.TutorialDialog;

public class StageUnlocker {
	/**
	 * Shows the tutorial dialog for a stage at most once, then records it in memory and through
	 * TutorialDao. GameState.unlockState must be loaded first.
	 */
	public static void unlockStage(Activity parent, int stage) {
		// Stages 1 to 5 are skipped once their own flag is 1. Stages 6 to 13 are also skipped
		// while the previous stage's flag is still 0, so each waits for the one before it. Any
		// other number always shows the dialog and sets no flag.
		if((stage == 1 && GameState.unlockState.tutorial1 == 1)
				|| (stage == 2 && GameState.unlockState.tutorial2 == 1)
				|| (stage == 3 && GameState.unlockState.tutorial3 == 1)
				|| (stage == 4 && GameState.unlockState.tutorial4 == 1)
				|| (stage == 5 && GameState.unlockState.tutorial5 == 1)
				|| (stage == 6 && (GameState.unlockState.tutorial5 == 0 || GameState.unlockState.tutorial6 == 1))
				|| (stage == 7 && (GameState.unlockState.tutorial6 == 0 || GameState.unlockState.tutorial7 == 1))
				|| (stage == 8 && (GameState.unlockState.tutorial7 == 0 || GameState.unlockState.tutorial8 == 1))
				|| (stage == 9 && (GameState.unlockState.tutorial8 == 0 || GameState.unlockState.tutorial9 == 1))
				|| (stage ==10 && (GameState.unlockState.tutorial9 == 0 || GameState.unlockState.tutorial10 == 1))
				|| (stage ==11 && (GameState.unlockState.tutorial10 == 0 || GameState.unlockState.tutorial11 == 1))
				|| (stage ==12 && (GameState.unlockState.tutorial11 == 0 || GameState.unlockState.tutorial12 == 1))
				|| (stage ==13 && (GameState.unlockState.tutorial12 == 0 || GameState.unlockState.tutorial13 == 1))) {
			// do nothing
		} else {
			TutorialDialog dialog = new TutorialDialog(parent, GameState.lowerBound, GameState.upperBound, stage);

			dialog.show();

			// The sync runs both before and after the database update.
			AppExitUtil.syncData(parent.getApplicationContext());

			TutorialDao db = new TutorialDao(parent.getApplicationContext());

			if(stage == 1) {
				GameState.unlockState.tutorial1 = 1;
			} else if(stage == 2) {
				GameState.unlockState.tutorial2 = 1;
			} else if(stage == 3) {
				GameState.unlockState.tutorial3 = 1;
			} else if(stage == 4) {
				GameState.unlockState.tutorial4 = 1;
			} else if(stage == 5) {
				GameState.unlockState.tutorial5 = 1;
			} else if(stage == 6) {
				GameState.unlockState.tutorial6 = 1;
			} else if(stage == 7) {
				GameState.unlockState.tutorial7 = 1;
			} else if(stage == 8) {
				GameState.unlockState.tutorial8 = 1;
			} else if(stage == 9) {
				GameState.unlockState.tutorial9 = 1;
			} else if(stage == 10) {
				GameState.unlockState.tutorial10 = 1;
			} else if(stage == 11) {
				GameState.unlockState.tutorial11 = 1;
			} else if(stage == 12) {
				GameState.unlockState.tutorial12 = 1;
			} else if(stage == 13) {
				GameState.unlockState.tutorial13 = 1;
			}

			// Writes the whole unlockState record, not only the flag changed above.
			db.update(null, GameState.unlockState);

			AppExitUtil.syncData(parent.getApplicationContext());
		}
	}
}
