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
		if((stage == 1 && GameState.unlockState.x1 == 1)
				|| (stage == 2 && GameState.unlockState.x2 == 1)
				|| (stage == 3 && GameState.unlockState.x3 == 1)
				|| (stage == 4 && GameState.unlockState.x4 == 1)
				|| (stage == 5 && GameState.unlockState.x5 == 1)
				|| (stage == 6 && (GameState.unlockState.x5 == 0 || GameState.unlockState.x6 == 1))
				|| (stage == 7 && (GameState.unlockState.x6 == 0 || GameState.unlockState.x7 == 1))
				|| (stage == 8 && (GameState.unlockState.x7 == 0 || GameState.unlockState.x8 == 1))
				|| (stage == 9 && (GameState.unlockState.x8 == 0 || GameState.unlockState.x9 == 1))
				|| (stage ==10 && (GameState.unlockState.x9 == 0 || GameState.unlockState.x10 == 1))
				|| (stage ==11 && (GameState.unlockState.x10 == 0 || GameState.unlockState.x11 == 1))
				|| (stage ==12 && (GameState.unlockState.x11 == 0 || GameState.unlockState.x12 == 1))
				|| (stage ==13 && (GameState.unlockState.x12 == 0 || GameState.unlockState.x13 == 1))) {
			// do nothing
		} else {
			TutorialDialog dialog = new TutorialDialog(parent, GameState.lowerBound, GameState.upperBound, stage);

			dialog.show();

			// The sync runs both before and after the database update.
			AppUtil.initialize(parent.getApplicationContext());

			TutorialDao db = new TutorialDao(parent.getApplicationContext());

			if(stage == 1) {
				GameState.unlockState.x1 = 1;
			} else if(stage == 2) {
				GameState.unlockState.x2 = 1;
			} else if(stage == 3) {
				GameState.unlockState.x3 = 1;
			} else if(stage == 4) {
				GameState.unlockState.x4 = 1;
			} else if(stage == 5) {
				GameState.unlockState.x5 = 1;
			} else if(stage == 6) {
				GameState.unlockState.x6 = 1;
			} else if(stage == 7) {
				GameState.unlockState.x7 = 1;
			} else if(stage == 8) {
				GameState.unlockState.x8 = 1;
			} else if(stage == 9) {
				GameState.unlockState.x9 = 1;
			} else if(stage == 10) {
				GameState.unlockState.x10 = 1;
			} else if(stage == 11) {
				GameState.unlockState.x11 = 1;
			} else if(stage == 12) {
				GameState.unlockState.x12 = 1;
			} else if(stage == 13) {
				GameState.unlockState.x13 = 1;
			}

			// Writes the whole unlockState record, not only the flag changed above.
			db.update(null, GameState.unlockState);

			AppUtil.initialize(parent.getApplicationContext());
		}
	}
}
