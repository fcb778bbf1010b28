/*
 * Fills rows for BattleOrder entries with a side-colored name and an OP button labeled with the
 * cost. Each bind gives the button a new OrderClickListener that holds that row's order and this
 * adapter. The listener reads the adapter's callback to reach the dialog. Rows are reused through
 * a ViewHolder kept in the view tag.
 */
package com.nordemex.littleforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dialog.BattleOrderDialog;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

/**
 * Lists battle orders; each row's OP button hands its order back to the owning BattleOrderDialog.
 */
public class OrderAdapter extends ArrayAdapter<BattleOrder>{
	//ヘルダークラス
	static class ViewHolder {
		Button opButton;
		TextView name;
	}
	/**
	 * This is the dialog that receives the chosen order. OrderClickListener reads it directly, so
	 * it must be non-null by the time any button is pressed.
	 */
	BattleOrderDialog callback;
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
	public OrderAdapter(Context context, int itemLayout, List<BattleOrder> orders, BattleOrderDialog callback, Integer stageId) {
		super(context, itemLayout, orders);
		this.itemLayout = itemLayout;
		this.orders = orders;
		this.context = context;
		this.callback = callback;
		this.stageId = stageId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * (オーバーライド) Viewを取得
	 * @return view
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		//Viewがnullの場合のみ、新規Viewを生成します。
		if (view == null) {

			holder = new ViewHolder();

			view = inflater.inflate(itemLayout, null);
			holder.name = (TextView) view.findViewById(R.id.txt_name);
			holder.opButton = (Button) view.findViewById(R.id.btn_op);
			holder.name.setTypeface(GameState.fontRegular);
			holder.opButton.setTypeface(GameState.fontRegular);
			view.setTag(holder);
		}else{
			//Viewがnull以外の場合、使いまわします。
			holder = (ViewHolder) view.getTag();
		}

		final BattleOrder order = orders.get(position);
		holder.name.setText(order.name);
		// Side 0 uses self_order and every other side uses enemy_order.
		if(order.side == 0) {
			holder.name.setTextColor(context.getResources().getColor(R.color.self_order));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.enemy_order));
		}

		// cost must be non-null; cost 3 shows "OP3".
		holder.opButton.setText("OP"+order.cost.toString());

		// The listener is replaced on every bind, so a reused row's button always acts on the
		// order now shown, not the one the row was first built for.
		holder.opButton.setOnClickListener(new OrderClickListener(this, order));

		return view;
	}
}
