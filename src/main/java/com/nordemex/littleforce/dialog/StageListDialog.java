/*
 * Lists online stages in a ListView through a StageAdapter with the lst_online_stage row layout,
 * using the stage list the caller supplies. A row tap goes to StageListItemClickListener, which
 * opens the challenge confirmation. The activity field is package-visible so that listener chain
 * can show dialogs and start the battle from it.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.StageAdapter;
import com.nordemex.littleforce.api.child.stageget.Stage;

import java.util.List;

public class StageListDialog extends Dialog {
	/**
	 * ChallengeClickListener casts this to StageActivity, so the list must be opened from one.
	 */
	Activity activity;
	private Context context;

	public StageListDialog(Activity activity, int width, int height, List<Stage> stage) {
		super(activity, R.style.theme_dialog_4);
		this.activity = activity;
		this.context = activity.getApplicationContext();
		setup(width, height, stage);
	}

	private void setup(int width, int height, List<Stage> stage) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_online_stage_list);
		
		RelativeLayout BaseLayout = (RelativeLayout) findViewById(R.id.root);
		// Both sizes must be positive to override the XML size; for example, 0 by 0 keeps the
		// layout's own dimensions.
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			BaseLayout.setLayoutParams(lp);
		}
		ListView lv = (ListView) findViewById(R.id.lst_stage);
		// The adapter gets the application context, not the activity; the final Integer 0 is
		// passed through to StageAdapter as is.
		StageAdapter adapter = new StageAdapter(context, R.layout.lst_online_stage, stage, Integer.valueOf(0));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new StageListItemClickListener(this));

		LinearLayout vv = (LinearLayout) findViewById(R.id.ll_close_back);
		vv.setOnClickListener(new StageListCloseListener(this));
	}
}
