/*
 * Decides for each stage whether the tutorial dialog is due, using the numbered flags on
 * GameState.tutorial. When it is due, the method shows the dialog and marks that stage as seen.
 * The in-memory record changes first and is then saved through TutorialDao, with
 * AppUtil.initialize called before and after the save.
 */
package com.nordemex.littleforce.util;

import android.app.Activity;

import com.nordemex.littleforce.database.master.TutorialDao;
import com.nordemex.littleforce.dialog.TutorialDialog;

public class StageUnlocker {
	/**
	 * Shows the tutorial dialog for a stage at most once, then records it in memory and through
	 * TutorialDao. GameState.tutorial must be loaded first.
	 */
	public static void unlockStage(Activity parent, int stage) {
		// Stages 1 to 5 are skipped once their own flag is 1. Stages 6 to 13 are also skipped
		// while the previous stage's flag is still 0, so stage 7 with x6 = 0 shows nothing
		// whatever x7 holds. Any other stage number falls to the else branch.
		if((stage == 1 && GameState.tutorial.x1 == 1)
				|| (stage == 2 && GameState.tutorial.x2 == 1)
				|| (stage == 3 && GameState.tutorial.x3 == 1)
				|| (stage == 4 && GameState.tutorial.x4 == 1)
				|| (stage == 5 && GameState.tutorial.x5 == 1)
				|| (stage == 6 && (GameState.tutorial.x5 == 0 || GameState.tutorial.x6 == 1))
				|| (stage == 7 && (GameState.tutorial.x6 == 0 || GameState.tutorial.x7 == 1))
				|| (stage == 8 && (GameState.tutorial.x7 == 0 || GameState.tutorial.x8 == 1))
				|| (stage == 9 && (GameState.tutorial.x8 == 0 || GameState.tutorial.x9 == 1))
				|| (stage ==10 && (GameState.tutorial.x9 == 0 || GameState.tutorial.x10 == 1))
				|| (stage ==11 && (GameState.tutorial.x10 == 0 || GameState.tutorial.x11 == 1))
				|| (stage ==12 && (GameState.tutorial.x11 == 0 || GameState.tutorial.x12 == 1))
				|| (stage ==13 && (GameState.tutorial.x12 == 0 || GameState.tutorial.x13 == 1))) {
			// do nothing
		} else {
			TutorialDialog dialog = new TutorialDialog(parent, GameState.screenWidth, GameState.screenHeight, stage);

			dialog.show();

			AppUtil.initialize(parent.getApplicationContext());

			TutorialDao db = new TutorialDao(parent.getApplicationContext());

			// A stage outside 1 to 13 sets no flag here, so its dialog shows on every call.
			if(stage == 1) {
				GameState.tutorial.x1 = 1;
			} else if(stage == 2) {
				GameState.tutorial.x2 = 1;
			} else if(stage == 3) {
				GameState.tutorial.x3 = 1;
			} else if(stage == 4) {
				GameState.tutorial.x4 = 1;
			} else if(stage == 5) {
				GameState.tutorial.x5 = 1;
			} else if(stage == 6) {
				GameState.tutorial.x6 = 1;
			} else if(stage == 7) {
				GameState.tutorial.x7 = 1;
			} else if(stage == 8) {
				GameState.tutorial.x8 = 1;
			} else if(stage == 9) {
				GameState.tutorial.x9 = 1;
			} else if(stage == 10) {
				GameState.tutorial.x10 = 1;
			} else if(stage == 11) {
				GameState.tutorial.x11 = 1;
			} else if(stage == 12) {
				GameState.tutorial.x12 = 1;
			} else if(stage == 13) {
				GameState.tutorial.x13 = 1;
			}

			// Writes the whole tutorial record, not only the flag changed above.
			db.update(null, GameState.tutorial);

			AppUtil.initialize(parent.getApplicationContext());
		}
	}
}
