/*
 * Lets the player load one of two saved online stages into the running battle. At construction it
 * scans the shared stage list in GameState.stageGetResult for the entries numbered 1 and 2. Each
 * found stage labels its slot button, and a slot with no stage has its button hidden. Slot buttons
 * get listeners bound to this dialog; for slot 1 that listener starts loading on the battle
 * surface and closes the dialog.
 */
package com.nordemex.littleforce.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.util.GameState;

public class BattleStageLoadDialog extends Dialog {
	public LinearLayout closeLayout;
	public Button saveSlot1Button;
	public Button saveSlot2Button;
	private Stage slot1Stage;
	private Stage slot2Stage;

	/**
	 * The activity is used only as the dialog's context. GameState.stageGetResult must already be
	 * filled, because setup reads it without a null check.
	 */
	public BattleStageLoadDialog(BattleActivity activity, int width, int height) {
		super(activity, R.style.theme_dialog_4);
		setup(width, height);
	}

	private void setup(int width, int height) {
		int i;

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_online_stage_load);

		RelativeLayout BaseLayout = (RelativeLayout) findViewById(R.id.root);
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			BaseLayout.setLayoutParams(lp);
		}

		TextView messageText = (TextView) findViewById(R.id.txt_msg);
		messageText.setTypeface(GameState.fontRegular);

		// The loop does not break, so a later entry with the same number replaces an earlier one.
		// For example, numbers "2", "1", "1" leave slot1Stage as the third entry. Each no is
		// parsed from a string, so a non-numeric value throws NumberFormatException.
		for (i = 0; i < GameState.stageGetResult.result.stage.size(); i++) {
			if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no).intValue() == 1) {
				slot1Stage = GameState.stageGetResult.result.stage.get(i);
			}
			if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no).intValue() == 2) {
				slot2Stage = GameState.stageGetResult.result.stage.get(i);
			}
		}
		saveSlot1Button = (Button) findViewById(R.id.btn_save_1);
		saveSlot1Button.setTypeface(GameState.fontRegular);
		// With no slot-1 stage the button is removed from the layout (GONE) and never receives a
		// listener.
		if (slot1Stage != null) {
			saveSlot1Button.setText(slot1Stage.name);
			saveSlot1Button.setOnClickListener(new SaveSlot1ClickListener(this));
		} else {
			saveSlot1Button.setVisibility(View.GONE);
		}
		saveSlot2Button = (Button) findViewById(R.id.btn_save_2);
		saveSlot2Button.setTypeface(GameState.fontRegular);
		if (slot2Stage != null) {
			saveSlot2Button.setText(slot2Stage.name);
			saveSlot2Button.setOnClickListener(new SaveSlot2ClickListener(this));
		} else {
			saveSlot2Button.setVisibility(View.GONE);
		}

		closeLayout = (LinearLayout) findViewById(R.id.ll_close_back);
		closeLayout.setOnClickListener(new DismissClickListener(this));
	}
}
