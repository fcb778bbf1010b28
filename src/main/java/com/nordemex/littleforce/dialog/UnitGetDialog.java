/*
 * Offers to unlock a unit, showing its name, its image darkened to a silhouette, and its money and
 * jem prices. Tapping the coin or jem area hands the same SkillRow to UnitGetCoinListener or
 * UnitGetJemListener, which pay and then call showMessage. The close area only dismisses.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dto.SkillRow;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;

public class UnitGetDialog extends Dialog {
	Activity activity;
	private Context context;

	public UnitGetDialog(Activity parent, SkillRow unit, int width, int height) {
		super(parent, R.style.theme_dialog_4);

		this.activity = parent;
		this.context = parent.getApplicationContext();
		setupView(unit, width, height);
	}

	private void setupView(SkillRow unit, int width, int height)
	{
		// 背景を透過
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// タイトルを非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウトを設定
		this.setContentView(R.layout.dlg_unit_get);

		RelativeLayout root = (RelativeLayout)this.findViewById(R.id.root);
		// A width or height of zero or less keeps the layout's own size.
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(width, height);
			root.setLayoutParams(rootParams);
		}

		setTextWithFont(R.id.txt_get, context.getString(R.string.get));
		((TextView)this.findViewById(R.id.txt_or)).setTypeface(GameState.fontRegular);
		((TextView)this.findViewById(R.id.txt_desc)).setTypeface(GameState.fontRegular);
		setTextWithFont(R.id.txt_name, unit.name);
		setTextWithFont(R.id.txt_coin, DialogUtil.formatNumber(unit.money));
		setTextWithFont(R.id.txt_jem, DialogUtil.formatNumber(unit.jem));

		ImageView imgUnit = (ImageView)this.findViewById(R.id.img_unit);
		// Image names are unit_ plus the id padded to three digits, e.g. id 7 gives unit_007; the
		// resource id is looked up in GameState.nameToIdMap.
		imgUnit.setImageResource(GameState.nameToIdMap.get("unit_" + String.format("%03d", unit.id)).intValue());
		// A LightingColorFilter with multiply 0 and add 0 turns every pixel's colour black while
		// keeping its alpha, so only the outline shows.
		imgUnit.setColorFilter(new LightingColorFilter(0, 0));

		((LinearLayout)this.findViewById(R.id.ll_coin)).setOnClickListener(new UnitGetCoinListener(this, unit));

		((LinearLayout)this.findViewById(R.id.ll_jem)).setOnClickListener(new UnitGetJemListener(this, unit));

		((LinearLayout)this.findViewById(R.id.ll_close_back)).setOnClickListener(new UnitGetCloseListener(this));
	}

	private void setTextWithFont(int resource, String text)
	{
		TextView text2;
		text2 = (TextView)this.findViewById(resource);
		text2.setTypeface(GameState.fontRegular);
		text2.setText(text);
	}

	/**
	 * Shows the unit name followed by the get string in a MessageDialog sized to GameState's
	 * screen width and height. Both buy listeners call it after a purchase.
	 */
	final void showMessage(String msg)
	{
		MessageDialog dialog = new MessageDialog(activity, GameState.screenWidth, GameState.screenHeight);
		dialog.setMessage(msg + " " + this.context.getString(R.string.get));
		dialog.show();
	}
}
