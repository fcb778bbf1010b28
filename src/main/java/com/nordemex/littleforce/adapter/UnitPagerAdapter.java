/*
 * Builds one ViewPager page per Unit2 with a counter, the unit's name, stat lines, an attack
 * target type and an action button. Units with a job show computed stats and a level-up button.
 * Units without a job show level 1, "???" stats and a get button. Pages are added to the container
 * when created and removed when destroyed.
 */
package com.nordemex.littleforce.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.master.UnitLevelDao;
import com.nordemex.littleforce.dialog.UnitGetDialog;
import com.nordemex.littleforce.dialog.UnitLevelUpDialog;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

//ユニット画面のページャーアダプター
public class UnitPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Unit2> units;
	Activity activity;
	/**
	 * These hold the last get and level-up dialogs opened from this pager. UnitActionClickListener
	 * reads and replaces them, and opens a new dialog only when no dialog of that kind is showing.
	 */
	UnitGetDialog dialog;
	UnitLevelUpDialog levelUpDialog;

	//コンストラクタ
	public UnitPagerAdapter(Activity activity, List<Unit2> units) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.units = units;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// attachToRoot false applies the container's layout params but leaves attaching the page
		// to the end of this method.
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.pager_unit, container, false);
		// The counter is one-based, so position 0 of 5 units reads "1 / 5".
		setTextInView(layout, R.id.txt_unit_cnt, new StringBuilder().append(position + 1).append(" / ").append(units.size()).toString());

		final Unit2 unit2 = units.get(position);
		setTextInView(layout, R.id.txt_name, unit2.element.name);

		if(unit2.job != null) {
			// Each stat value is right-aligned to six characters after its label, so level 7
			// becomes "     7".
			setTextInView(layout, R.id.txt_lv, new StringBuilder().append(context.getString(R.string.status_lv)).append(String.format("%1$6s", unit2.job.lv)).toString());
			// SIZE_LABELS is indexed by size minus one, so element.size must be between 1 and the
			// array's length; size 1 takes the first label.
			setTextInView(layout, R.id.txt_cost, new StringBuilder().append(context.getString(R.string.status_cost)).append(
			String.format("%1$6s", unit2.element.cost)).append(" (").append(Constant.SIZE_LABELS[unit2.element.size-1]).append(")").toString());
			setTextInView(layout, R.id.txt_hp, new StringBuilder().append(context.getString(R.string.status_hp)).append(String.format("%1$6s", Float.valueOf(unit2.critRate).intValue())).toString());
			// Element id 10 shows "-" for attack and for its type line instead of figures.
			if(unit2.element.id != 10) {
				// Attack shows hpFinal followed by rangeTotal as a percentage, so 80 and 15 give "
				// 80 (15%)".
				setTextInView(layout, R.id.txt_atk, new StringBuilder().append(context.getString(R.string.status_atk)).append(
				String.format("%1$6s", unit2.hpFinal)).append(" (").append(unit2.rangeTotal).append("%)").toString());
			} else {
				setTextInView(layout, R.id.txt_atk, new StringBuilder().append(context.getString(R.string.status_atk)).append(String.format("%1$6s", "-")).toString());
			}
			setTextInView(layout, R.id.txt_def, new StringBuilder().append(context.getString(R.string.status_def)).append(String.format("%1$6s", unit2.moveTotal)).toString());

			// Shows 100 minus cooldownTotal and expTotal times 1000 truncated, e.g. bonus 40 and
			// scale 0.25 give "60 (250)".
			if(unit2.cooldownTotal > 0) {
				setTextInView(layout, R.id.txt_spd, new StringBuilder().append(context.getString(R.string.status_spd)).append(
				String.format("%1$6s", 100 - unit2.cooldownTotal)).append(" (").append((int)(unit2.expTotal*1000)).append(")").toString());
			} else {
				setTextInView(layout, R.id.txt_spd, new StringBuilder().append(context.getString(R.string.status_spd)).append(String.format("%1$6s", "-")).toString());
			}

			// 攻撃対象タイプ
			String target;
			// Target name index 1 is chosen when attackBonusA is at least 2, or when it is 1 and
			// attackTotal is at least 3; otherwise index 0 is used. For example, bonus 1 with
			// total 2 picks index 0.
			if((unit2.attackBonusA >= 2) || (unit2.attackBonusA ==1 && unit2.attackTotal >= 3)){
				target = context.getResources().getStringArray(R.array.target_names)[1];
			} else {
				target = context.getResources().getStringArray(R.array.target_names)[0];
			}
			String typeString = new StringBuilder().append(target).append(unit2.attackBonusA).toString();
			if(unit2.element.id != 10) {
				// The line reads target / (attackTotal+1) x (defenseTotal*2 + size), then the
				// attack count. For example, totals 2 and 1 with size 2 give "/ 3 x 4". In this
				// branch the target name is followed by attackBonusA, while the jobless branch
				// shows the name alone.
				setTextInView(layout, R.id.txt_type, new StringBuilder().append(context.getString(R.string.status_type))
				.append(typeString).append(" / ").append(unit2.attackTotal+1).append(" x ")
				.append(unit2.defenseTotal*2 + unit2.element.size).append(" (").append((int)(unit2.attackCountTotal)).append(context.getString(R.string.atk_cnt)).append(")").toString());
			} else {
				setTextInView(layout, R.id.txt_type, "-");
			}

		} else {
			// Without a job the level is fixed at 1, and "   ???" keeps the same six-character
			// width as real values.
			setTextInView(layout, R.id.txt_lv, new StringBuilder().append(context.getString(R.string.status_lv)).append("     1").toString());
			setTextInView(layout, R.id.txt_cost, new StringBuilder().append(context.getString(R.string.status_cost)).append(
			String.format("%1$6s", unit2.element.cost)).append(" (").append(Constant.SIZE_LABELS[unit2.element.size-1]).append(")").toString());
			setTextInView(layout, R.id.txt_hp, new StringBuilder().append(context.getString(R.string.status_hp)).append("   ???").toString());
			setTextInView(layout, R.id.txt_atk, new StringBuilder().append(context.getString(R.string.status_atk)).append("   ???").toString());
			setTextInView(layout, R.id.txt_def, new StringBuilder().append(context.getString(R.string.status_def)).append("   ???").toString());
			setTextInView(layout, R.id.txt_spd, new StringBuilder().append(context.getString(R.string.status_spd)).append("   ???").toString());

			// 攻撃対象タイプ
			String target;
			if((unit2.attackBonusA >= 2) || (unit2.attackBonusA ==1 && unit2.attackTotal >= 3)){
				target = context.getResources().getStringArray(R.array.target_names)[1];
			} else {
				target = context.getResources().getStringArray(R.array.target_names)[0];
			}
			if(unit2.element.id != 10) {
				setTextInView(layout, R.id.txt_type, new StringBuilder().append(context.getString(R.string.status_type))
				.append(target).append(" / ").append(unit2.attackTotal+1).append(" x ")
				.append(unit2.defenseTotal*2 + unit2.element.size).append(" (").append((int)(unit2.attackCountTotal)).append(context.getString(R.string.atk_cnt)).append(")").toString());
			} else {
				setTextInView(layout, R.id.txt_type, "-");
			}
		}

		Button button = (Button)layout.findViewById(R.id.btn_unit_action);
		if(unit2.job == null) {
			button.setBackgroundResource(R.drawable.btn_unit_get);
		} else {
			UnitLevelDao unit_level_dao = new UnitLevelDao(activity.getApplicationContext());
			// The level-up button hides when no level row exists for the next level; for example,
			// a level 30 unit with no row for 31.
			if(unit_level_dao.findByUnitAndLv(null, unit2.element.id, unit2.job.lv+1) == null){
				// 次がない
				button.setVisibility(View.INVISIBLE);
			} else {
				// The button also hides at level 30 when the profile's countB is 0, and at level
				// 50 when countB is 1. Any other countB shows the button whenever a next level
				// exists.
				if(GameState.userProfile.countB == 0 && unit2.job.lv == 30) {
					button.setVisibility(View.INVISIBLE);
				} else if(GameState.userProfile.countB == 1 && unit2.job.lv == 50) {
					button.setVisibility(View.INVISIBLE);
				} else {
					button.setVisibility(View.VISIBLE);
				}
			}
			button.setBackgroundResource(R.drawable.btn_unit_lvup);
		}
		// Each page gets its own listener bound to its unit, and the get or level-up choice is
		// made again at click time from unit2.job.
		button.setOnClickListener(new UnitActionClickListener(this, unit2));

		// The page is attached here because inflation did not attach it. The returned layout is
		// also the key that isViewFromObject compares.
		container.addView(layout);
		return layout;
	}

	/**
	 * Every text on a page passes through here, which also applies the shared regular font. Each
	 * id must exist in the page layout, because the view found is used without a null check.
	 */
	private void setTextInView(LinearLayout layout, int id, String text){
		TextView view = (TextView)layout.findViewById(id);
		view.setTypeface(GameState.fontRegular);
		view.setText(text);
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return units.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key and the page view are the same object, so equality identifies the page.
		return view.equals(object);
	}

}
