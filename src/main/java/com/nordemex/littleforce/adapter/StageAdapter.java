/*
 * Fills list rows for Stage entries with the name, a summary line of level, wins and losses, and
 * the stage code. Rows are inflated once and reused through a StageViewHolder in the view tag,
 * with fonts set at inflation.
 */
package com.nordemex.littleforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * ステージリストのアダプター
 */
public class StageAdapter extends ArrayAdapter<Stage>{

	//ヘルダークラス
	static class StageViewHolder {
		TextView name;
		TextView info;
		TextView code;
	}

	private List<Stage> stages;
	private int itemLayout;
	private Context context;
	private LayoutInflater inflater;
	private Integer stageId;

	/**
	 * コンストラクタ
	 * @param context
	 * @param itemLayout
	 * @param stages
	 */
	public StageAdapter(Context context, int itemLayout, List<Stage> stages, Integer stageId) {
		super(context, itemLayout, stages);
		this.itemLayout = itemLayout;
		this.stages = stages;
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

		StageViewHolder holder;

		//Viewがnullの場合のみ、新規Viewを生成します。
		if (view == null) {

			holder = new StageViewHolder();

			view = inflater.inflate(itemLayout, null);
			holder.name = (TextView) view.findViewById(R.id.txt_name);
			holder.name.setTypeface(GameState.fontRegular);
			holder.info = (TextView) view.findViewById(R.id.txt_info);
			holder.info.setTypeface(GameState.fontRegular);
			holder.code = (TextView) view.findViewById(R.id.txt_code);
			holder.code.setTypeface(GameState.fontRegular);
			view.setTag(holder);
		}else{
			//Viewがnull以外の場合、使いまわします。
			holder = (StageViewHolder) view.getTag();
		}

		// isNotEmpty treats both a null name and "" as no name.
		final Stage stage = stages.get(position);
		// A stage without a name leaves the row blank, so a recycled row shows none of the
		// previous stage's text.
		if(StringUtils.isNotEmpty(stage.name)) {
			holder.name.setText(stage.name);
			// Values are right-aligned to fixed widths before going into the summary resource:
			// level to 2 characters, and wins and losses to 4 each. For example, level 5 becomes "
			// 5" and 12 wins becomes "  12". Wider values are not cut, so 12345 stays five
			// characters.
			holder.info.setText(String.format(context.getString(R.string.online_stage_list_msg),
					String.format("%1$2s", stage.lv),
					String.format("%1$4s", stage.win_cnt),
					String.format("%1$4s", stage.lose_cnt)));
			// The code line is "CODE: " followed by the code, so code ABC shows "CODE: ABC".
			holder.code.setText("CODE: "+stage.code);
		} else {
			holder.name.setText("");
			holder.info.setText("");
			holder.code.setText("");
		}

		return view;
	}
}
