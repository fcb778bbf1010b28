/*
 * Fills list rows for EventRecord entries with a new mark, the event name, its date and a present
 * icon. Rows are reused through a NewsViewHolder kept in each view's tag. Fonts are set only when
 * a row is inflated, because a reused row keeps them.
 */
package com.nordemex.littleforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.util.GameState;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * お知らせリストのアダプター
 */
public class NewsAdapter extends ArrayAdapter<EventRecord>{

	//ヘルダークラス
	static class NewsViewHolder {
		TextView newMark;
		TextView title;
		TextView date;
		ImageView presentImage;
	}

	/**
	 * Formats event dates as year/month/day with 24-hour time to the second. One instance serves
	 * every row this adapter draws.
	 */
	private SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private List<EventRecord> news;
	private int itemLayout;
	private Context context;
	private LayoutInflater inflater;
	private Integer stageId;

	/**
	 * コンストラクタ
	 * @param context
	 * @param itemLayout
	 * @param news
	 */
	public NewsAdapter(Context context, int itemLayout, List<EventRecord> news, Integer stageId) {
		super(context, itemLayout, news);
		this.itemLayout = itemLayout;
		this.news = news;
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

		NewsViewHolder holder;

		//Viewがnullの場合のみ、新規Viewを生成します。
		if (view == null) {

			holder = new NewsViewHolder();

			view = inflater.inflate(itemLayout, null);
			holder.newMark = (TextView) view.findViewById(R.id.txt_new);
			holder.newMark.setTypeface(GameState.fontRegular);
			holder.title = (TextView) view.findViewById(R.id.txt_title);
			holder.title.setTypeface(GameState.fontRegular);
			holder.date = (TextView) view.findViewById(R.id.txt_date);
			holder.date.setTypeface(GameState.fontRegular);
			holder.presentImage = (ImageView) view.findViewById(R.id.img_present);
			view.setTag(holder);
		}else{
			//Viewがnull以外の場合、使いまわします。
			holder = (NewsViewHolder) view.getTag();
		}

		final EventRecord event = news.get(position);

		// The new mark is hidden only for eventLevel 1; any other level shows it.
		holder.newMark.setVisibility(event.eventLevel == 1 ? View.GONE : View.VISIBLE);

		holder.title.setText(event.eventName);
		holder.date.setText(date.format(event.eventDate));

		// 8 and 0 are the values of View.GONE and View.VISIBLE. The present icon shows only when
		// eventStatus is not 1 and at least one of owner, group or version is non-zero. For
		// example, status 0 with group 2 shows the icon, while status 1 never does.
		int view_option = 8;
		if(event.eventStatus != 1 && (event.eventOwner != 0 || event.eventGroup != 0 || event.eventVersion != 0)) {
			view_option = 0;
		}
		holder.presentImage.setVisibility(view_option);

		return view;
	}
}
