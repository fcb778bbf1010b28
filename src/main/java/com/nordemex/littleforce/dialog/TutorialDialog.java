/*
 * Shows one tutorial picture, chosen by number, in a transparent, untitled dialog. It has a close
 * area handled by TutorialCloseListener, which also clears the picture.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

import org.apache.commons.lang.StringUtils;

public class TutorialDialog extends Dialog {
	private Activity activity;
	public ImageView tutorialImage;
	public LinearLayout closeLayout;

	public TutorialDialog(Activity activity, int width, int height, int tutorialNo) {
		super(activity, R.style.theme_dialog_4);
		this.activity = activity;
		setup(width, height, tutorialNo);
	}

	private void setup(int width, int height, int tutorialNo) {
		// 背景を透過
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// タイトルを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウトを設定
		setContentView(R.layout.dlg_tutorial);
		// 画面の上のウィンドウとして表示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
			getWindow().setAttributes(params);
		}

		RelativeLayout root = (RelativeLayout) this.findViewById(R.id.root);
		// A width or height of zero or less leaves the root at its layout size.
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(width, height);
			root.setLayoutParams(rootParams);
		}

		tutorialImage = (ImageView)this.findViewById(R.id.img_tutorial);
		// The resource id comes from GameState.nameToIdMap under tutorial_ plus the number padded
		// to two digits, e.g. 3 gives tutorial_03 and 12 gives tutorial_12.
		tutorialImage.setImageResource(GameState.nameToIdMap.get("tutorial_" + StringUtils.leftPad(Integer.toString(tutorialNo), 2, '0')).intValue());

		this.closeLayout = ((LinearLayout)this.findViewById(R.id.ll_close_back));
		this.closeLayout.setOnClickListener(new TutorialCloseListener(this));
	}
}
