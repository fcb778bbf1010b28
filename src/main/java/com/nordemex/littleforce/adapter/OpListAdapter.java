/*
 * Fills list rows for BattleOrder entries with the order's name, colored by side, and its cost as
 * an OP label. Inflated rows are reused through an OpViewHolder held in the view tag, and fonts
 * are applied only at inflation. Unlike OrderAdapter, these rows are plain text with no click
 * handling.
 */
package com.nordemex.littleforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

public class OpListAdapter extends ArrayAdapter<BattleOrder>{
	//ヘルダークラス
	static class OpViewHolder {
		TextView op;
		TextView name;
	}

	private List<BattleOrder> orders;
	private int itemLayout;
	private Context context;
	private LayoutInflater inflater;
	private Integer stageId;

	/**
	 * コンストラクタ
	 * @param context
	 * @param itemLayout
	 * @param orders
	 */
	public OpListAdapter(Context context, int itemLayout, List<BattleOrder> orders, Integer stageId) {
		super(context, itemLayout, orders);
		this.itemLayout = itemLayout;
		this.orders = orders;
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

		OpViewHolder holder;

		//Viewがnullの場合のみ、新規Viewを生成します。
		if (view == null) {

			holder = new OpViewHolder();

			// Views are looked up once per inflated row; later calls read them from the holder.
			view = inflater.inflate(itemLayout, null);
			holder.name = (TextView) view.findViewById(R.id.txt_name);
			holder.op = (TextView) view.findViewById(R.id.txt_op);
			holder.name.setTypeface(GameState.fontRegular);
			holder.op.setTypeface(GameState.fontRegular);
			view.setTag(holder);
		}else{
			//Viewがnull以外の場合、使いまわします。
			holder = (OpViewHolder) view.getTag();
		}

		final BattleOrder order = orders.get(position);
		holder.name.setText(order.name);
		// Side 0 gets the self_order color and any other side gets enemy_order. Both branches set
		// a color, so a reused row never keeps the color of the order shown before.
		if(order.side == 0) {
			holder.name.setTextColor(context.getResources().getColor(R.color.self_order));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.enemy_order));
		}

		// cost must be non-null; cost 3 shows "OP3".
		holder.op.setText("OP"+order.cost.toString());

		return view;
	}
}
