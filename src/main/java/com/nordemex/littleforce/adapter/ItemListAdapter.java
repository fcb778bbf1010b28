/*
 * Fills list rows for Formation entries with each entry's item icon and, when its slot is set, the
 * icon of the equipped unit. Each row is inflated once and then reused through an ItemViewHolder
 * kept in the view's tag. Icons come from GameState.nameToIdMap, looked up by names built from
 * zero-padded IDs. A null entry blanks the row but keeps its space.
 */
package com.nordemex.littleforce.adapter;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.shopitem.Formation;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

/**
 * アイテムリストのアダプター
 */
public class ItemListAdapter extends ArrayAdapter<Formation>{

	//ヘルダークラス
	static class ItemViewHolder {
		/**
		 * These views are found once when a row is inflated, so a reused row skips the
		 * findViewById lookups.
		 */
		ImageView itemImage;
		ImageView unitImage;
		LinearLayout itemRow;
		LinearLayout equipUnitRow;
	}

	private List<Formation> items;
	private int itemLayout;
	private Context context;
	private LayoutInflater inflater;
	private Integer stageId;

	/**
	 * コンストラクタ
	 * @param context
	 * @param itemLayout
	 * @param items
	 */
	public ItemListAdapter(Context context, int itemLayout, List<Formation> items, Integer stageId) {
		super(context, itemLayout, items);
		this.itemLayout = itemLayout;
		this.items = items;
		this.context = context;
		this.stageId = stageId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * (オーバーライド) Viewを取得
	 * @return view
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ItemViewHolder holder;

		//Viewがnullの場合のみ、新規Viewを生成します。
		if (view == null) {

			holder = new ItemViewHolder();

			view = inflater.inflate(itemLayout, null);
			holder.itemRow = (LinearLayout) view.findViewById(R.id.ll_item);
			holder.equipUnitRow = (LinearLayout) view.findViewById(R.id.ll_equip_unit);
			holder.itemRow = (LinearLayout) view.findViewById(R.id.ll_item);
			holder.itemImage = (ImageView) view.findViewById(R.id.img_item);
			holder.unitImage = (ImageView) view.findViewById(R.id.img_unit);
			view.setTag(holder);
		}else{
			//Viewがnull以外の場合、使いまわします。
			holder = (ItemViewHolder) view.getTag();
		}

		final Formation formationB = items.get(position);

		// A null entry leaves an empty slot: the item row is INVISIBLE, so it still takes space,
		// while the unit row is GONE.
		if(formationB == null){
			holder.itemRow.setVisibility(View.INVISIBLE);
			holder.equipUnitRow.setVisibility(View.GONE);
		} else {
			holder.itemRow.setVisibility(View.VISIBLE);
			// An owned item (getFlg 1) shows the plain icon; others use LightingColorFilter(0, 0),
			// which zeroes the RGB and draws a black silhouette.
			if(formationB.formationUnit.getFlg == 1) {
				// The filter is cleared because a reused row may still carry the silhouette filter
				// from an unowned item drawn there before.
				holder.itemImage.setColorFilter(null);
				// Names are zero-padded to three digits, so id 7 looks up "item_007". Every id
				// must have an entry in nameToIdMap, because the Integer it returns is unboxed.
				holder.itemImage.setImageResource(GameState.nameToIdMap.get("item_"+String.format("%03d", formationB.formationUnit.id)));
			} else {
				holder.itemImage.setColorFilter(new LightingColorFilter(0, 0));
				holder.itemImage.setImageResource(GameState.nameToIdMap.get("item_"+String.format("%03d", formationB.formationUnit.id)));
			}
			if(formationB.formationSlot != null) {
				holder.equipUnitRow.setVisibility(View.VISIBLE);
				holder.unitImage.setImageResource(GameState.nameToIdMap.get("unit_"+String.format("%03d", formationB.formationSlot.id)));
			} else {
				// INVISIBLE rather than GONE keeps the row the same height whether or not a unit
				// is equipped.
				holder.equipUnitRow.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}
}
