/*
 * Shows a message-only popup from the dlg_message layout with theme_dialog_7. It can force its
 * root to a given size, hides its image, and closes when the close area is tapped. The layout is
 * inflated in the constructor, so setMessage can be called before or after show.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

public class MessageDialog extends Dialog {
	private Context context;
	public LinearLayout closeLayout;
	private ImageView messageImage;
	public MessageDialog(Activity activity, int width, int height) {
		super(activity, R.style.theme_dialog_7);
		this.context = activity.getApplicationContext();
		setup(width, height);
	}

	private void setup(int width, int height) {
		// A transparent window background, since color 0 has zero alpha, so only the layout draws.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Has to precede setContentView, or Android throws because content was already added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_message);

		RelativeLayout BaseLayout = (RelativeLayout)findViewById(R.id.root);
		// Both dimensions must be positive for the override; for example, 0 by 1280 keeps the XML
		// size.
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			BaseLayout.setLayoutParams(lp);
		}

		messageImage = (ImageView)findViewById(R.id.img_msg);
		// Nothing in this class shows the image again.
		messageImage.setVisibility(View.GONE);

		closeLayout = (LinearLayout)findViewById(R.id.ll_close_back);
		closeLayout.setOnClickListener(new MessageDialogCloseListener(this));
	}

	/**
	 * Finds txt_msg again on every call and reapplies the regular font before setting the text.
	 */
	public void setMessage(String text) {
		TextView tv = (TextView)findViewById(R.id.txt_msg);
		tv.setTypeface(GameState.fontRegular);
		tv.setText(text);
	}
}
