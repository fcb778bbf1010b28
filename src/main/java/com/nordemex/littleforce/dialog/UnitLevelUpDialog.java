/*
 * Shows a level-up offer for an owned unit: its current level, its next level and the coin price
 * read from UnitLevelDao for that next level. bindLevelUp fills these in and installs a
 * LevelUpButtonListener with the price. The listener calls bindLevelUp again after a purchase
 * while a next level exists, so the same dialog can step through several levels.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.database.master.UnitLevelDao;
import com.nordemex.littleforce.dto.UnitBonus;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;

public class UnitLevelUpDialog extends Dialog {
	Context context;
	Activity activity;

	public UnitLevelUpDialog(Activity parent, Unit2 unit, int width, int height) {
		super(parent, R.style.theme_dialog_4);

		this.activity = parent;
		this.context = parent.getApplicationContext();
		setupView(unit, width, height);
	}

	private void setupView(Unit2 unit, int width, int height) {
		// 背景を透過
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// タイトルを非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウトを設定
		this.setContentView(R.layout.dlg_unit_lvup);

		RelativeLayout root = (RelativeLayout)this.findViewById(R.id.root);
		// A width or height of zero or less keeps the layout's own size.
		if (width > 0 && height > 0) {
			FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(width, height);
			root.setLayoutParams(rootParams);
		}

		this.bindLevelUp(unit);
	}

	private void setTextWithFont(int resource, String text)
	{
		TextView text2;

		text2 = (TextView)this.findViewById(resource);
		text2.setTypeface(GameState.fontRegular);
		text2.setText(text);
	}

	/**
	 * Can run more than once on the same dialog. Each call replaces both click listeners, so the
	 * button carries the price of the level now shown.
	 */
	final void bindLevelUp(Unit2 unit)
	{
		// lv holds the unit's current level; the dialog shows it and the level after it.
		setTextWithFont(R.id.txt_lv_before, "LV " + unit.job.lv.toString());
		setTextWithFont(R.id.txt_lv_after, String.valueOf(unit.job.lv.intValue() + 1));

		// The price row is keyed by the unit's element id and the next level, e.g. a unit at LV 9
		// uses the row for level 10.
		UnitBonus priceInfo = new UnitLevelDao(this.activity.getApplicationContext())
				.findByUnitAndLv(null, unit.element.id, Integer.valueOf(unit.job.lv.intValue() + 1));
		setTextWithFont(R.id.txt_coin, DialogUtil.formatNumber(priceInfo.money));

		Button btn_levelup = (Button)this.findViewById(R.id.btn_lvup);
		btn_levelup.setTypeface(GameState.fontRegular);
		btn_levelup.setOnClickListener(new LevelUpButtonListener(this, priceInfo, unit));

		((LinearLayout)this.findViewById(R.id.ll_close_back)).setOnClickListener(new LevelUpCloseListener(this));
	}
}
