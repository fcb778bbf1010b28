/*
 * Builds the dialog in which the player writes a post about one stage, to Twitter when snsType is
 * 1 and to Facebook for any other value. Setup finds the stage by number in
 * GameState.stageGetResult and fills in a default message, a remaining-character counter and the
 * fixed link text. It then wires the submit and close listeners. WriteSubmitListener later either
 * posts a tweet through WritePostRunnable on handler or calls publishFeed, which sends a Graph
 * request to me/feed.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.util.GameState;

public class StageWriteDialog extends Dialog {
	private Stage stage = null;
	/**
	 * Bound to the looper of the thread that builds the dialog; WriteSubmitListener posts the
	 * Twitter runnable to it.
	 */
	Handler handler = new Handler();
	Activity activity;
	public Button submitButton;
	public LinearLayout closeLayout;
	Context context;

	public StageWriteDialog(Activity activity, int width, int height, int snsType, int stageNo) {
		super(activity, R.style.theme_dialog_4);
		this.activity = activity;
		this.context = activity.getApplicationContext();
		setup(width, height, snsType, stageNo);
	}

	private void setup(int width, int height, int snsType, int stageNo) {
		// 背景を透過
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// タイトルを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// レイアウトを設定
		setContentView(R.layout.dlg_write);

		RelativeLayout root = (RelativeLayout)this.findViewById(R.id.root);
		// A width or height of zero or less keeps the layout's own size.
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(width, height);
			root.setLayoutParams(rootParams);
		}

		// Linear search comparing each stage's no as an integer with stageNo; the first match is
		// kept.
		for (int i = 0; i < GameState.stageGetResult.result.stage.size(); i++) {
			if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no).intValue() == stageNo) {
				this.stage = GameState.stageGetResult.result.stage.get(i);
				break;
			}
		}

		ImageView snsImage = (ImageView)this.findViewById(R.id.img_sns);
		EditText messageText = (EditText)findViewById(R.id.edt_msg);
		TextView lengthText = (TextView)findViewById(R.id.txt_length);
		lengthText.setTypeface(GameState.fontRegular);
		TextView titleText = (TextView)findViewById(R.id.txt_msg);
		titleText.setTypeface(GameState.fontRegular);
		TextView urlText = (TextView)findViewById(R.id.txt_fix);
		urlText.setTypeface(GameState.fontRegular);
		messageText.setText(context.getString(R.string.write_default, stage.lv, this.stage.name));
		// The counter shows how many of the 70 allowed characters remain, e.g. a 52-character
		// default gives 18/70. WriteTextWatcher receives lengthText to keep it current.
		lengthText.setText(70 - messageText.getText().length() + "/" + 70);
		messageText.addTextChangedListener(new WriteTextWatcher(this, lengthText));

		if (snsType == 1) {
			snsImage.setImageResource(R.drawable.stage_online_twitter);
			titleText.setText(this.context.getString(R.string.write_title, "Twitter"));
			// For Twitter the link text also carries a hashtag; the Facebook text below omits it.
			urlText.setText("http://game.example/stage/" + this.stage.code + "/ #littleforce");
		}
		else {
			snsImage.setImageResource(R.drawable.stage_online_facebook);
			titleText.setText(context.getString(R.string.write_title, "facebook"));
			urlText.setText("http://game.example/stage/" + this.stage.code + "/");
		}
		this.submitButton = ((Button)this.findViewById(R.id.btn_action));
		this.submitButton.setTypeface(GameState.fontRegular);
		this.submitButton.setOnClickListener(new WriteSubmitListener(this, messageText, snsType, urlText));

		this.closeLayout = ((LinearLayout)this.findViewById(R.id.ll_close_back));
		this.closeLayout.setOnClickListener(new WriteCloseListener(this));
	}

	/**
	 * Sends msg with the link, a name, a description naming the stage and a picture to the user's
	 * feed through the Facebook SDK, asynchronously, and passes snsType to ShareCallback for the
	 * response. Nothing is sent when there is no active Facebook session.
	 */
	final void publishFeed(final int snsType, String msg, String url) {
		Session session = Session.getActiveSession();
		if (session != null) {
			Bundle parameters = new Bundle();
			parameters.putString("name", activity.getString(R.string.write_name) + " - " + activity.getString(R.string.long_name));
			parameters.putString("description", activity.getString(R.string.write_desc, this.stage.name));
			parameters.putString("link", url);
			parameters.putString("message", msg);
			parameters.putString("picture", "http://game.example/images/facebook-feed.png");
			Request.Callback callback = new ShareCallback(this, snsType);

			Request request = new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}
}
