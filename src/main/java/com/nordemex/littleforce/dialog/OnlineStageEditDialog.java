/*
 * Edit panel for one of the user's online stages, chosen by its number. setup finds the stage in
 * GameState.stageGetResult and shows its name and code. It then binds each button to a small
 * listener class that points back here: copy code, delete, two write buttons shown only when the
 * matching profile token is non-empty, a system share intent, edit, and close. The listeners read
 * the package-visible fields activity, code, stage and actionDialog. CopyCodeClickListener picks
 * between copyText and copyTextLegacy.
 */
package com.nordemex.littleforce.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.util.GameState;

import org.apache.commons.lang.StringUtils;

@SuppressLint("NewApi")
public class OnlineStageEditDialog extends Dialog {
	/**
	 * The listeners use it for strings and activity launches, and StageDeleteTask uses it to call
	 * fetchStageData or checkUpdate.
	 */
	StageActivity activity;
	/**
	 * Set only when stage data existed during setup; otherwise it stays null.
	 */
	public String code;
	public TextView codeView;
	/**
	 * Stays null if stageGetResult was null or no entry matched; ShareStageClickListener reads its
	 * lv, name and code.
	 */
	Stage stage;
	public Button editButton;
	/**
	 * Set by DeleteStageClickListener and dismissed by ConfirmDeleteClickListener.
	 */
	ActionDialog actionDialog;

	public OnlineStageEditDialog(StageActivity activity, int width, int height, int no) {
		super(activity, R.style.theme_dialog_4);
		this.activity = activity;
		setup(width, height, no);
	}

	private void setup(int width, int height, int no) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_online_stage_edit);
		
		RelativeLayout BaseLayout = (RelativeLayout) findViewById(R.id.root);
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
					height);
			BaseLayout.setLayoutParams(lp);
		}
		
		TextView tv = (TextView) findViewById(R.id.txt_name);
		tv.setTypeface(GameState.fontRegular);
		tv = (TextView) findViewById(R.id.txt_code);
		tv.setTypeface(GameState.fontRegular);
		tv = (TextView) findViewById(R.id.txt_desc);
		tv.setTypeface(GameState.fontRegular);
		
		// With no stage data loaded, the name and code keep their layout text and the code view
		// gets no copy listener.
		if (GameState.stageGetResult != null) {
			for (int i = 0; i < GameState.stageGetResult.result.stage.size(); i++) {
				// Numbers are parsed from strings, and the loop stops at the first match.
				if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no).intValue() == no) {
					stage = GameState.stageGetResult.result.stage.get(i);
					break;
				}
			}
			((TextView) findViewById(R.id.txt_name)).setText(stage.name);
			codeView = (TextView) findViewById(R.id.txt_code);
			codeView.setText(stage.code);
			code = stage.code;
			codeView.setOnClickListener(new CopyCodeClickListener(this));
		}
		
		Button btn = (Button) findViewById(R.id.btn_dust);
		btn.setOnClickListener(new DeleteStageClickListener(this, no));
		
		btn = (Button) findViewById(R.id.btn_twitter);
		// isNotEmpty is false for both null and "", so the button is hidden in either case. The
		// listener below is attached whether or not the button is visible.
		if (StringUtils.isNotEmpty(GameState.userProfile.twitterToken)) btn.setVisibility(View.VISIBLE);
		else btn.setVisibility(View.GONE);
		btn.setOnClickListener(new TwitterClickListener(this, no));
		
		btn = (Button) findViewById(R.id.btn_facebook);
		if (StringUtils.isNotEmpty(GameState.userProfile.facebookToken)) btn.setVisibility(View.VISIBLE);
		else btn.setVisibility(View.GONE);
		btn.setOnClickListener(new FacebookClickListener(this, no));
		
		btn = (Button) findViewById(R.id.btn_relation);
		btn.setOnClickListener(new ShareStageClickListener(this));
		
		editButton = (Button) findViewById(R.id.btn_edit);
		editButton.setTypeface(GameState.fontRegular);
		editButton.setOnClickListener(new EditStageClickListener(this, no));
		
		LinearLayout vv = (LinearLayout)findViewById(R.id.ll_close_back);
		vv.setOnClickListener(new StageEditCloseListener(this));
	}

	@SuppressWarnings("deprecation")
	final void copyTextLegacy(String str) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(str);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	final void copyText(String str) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData.Item item = new ClipData.Item(str);
		String[] mime = new String[] { "text/plain" };
		// A single text/plain item labelled "data"; setPrimaryClip replaces whatever the clipboard
		// held.
		ClipData cd = new ClipData("data", mime, item); 
		clipboard.setPrimaryClip(cd);
	}
}
