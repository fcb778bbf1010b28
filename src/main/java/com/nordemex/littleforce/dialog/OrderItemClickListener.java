/*
 * Fills the order dialog's status and comment texts for the tapped list row, building the labels
 * from string resources. The target side, range and duration lines appear only for order ids up to
 * 20.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.OrderAdapter;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.util.SoundPlayer;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final BattleOrderDialog dialog;

    OrderItemClickListener(BattleOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

        SoundPlayer.playClickSound();
        // タップされたオーダーを取得する
        OrderAdapter adapter = (OrderAdapter) listView.getAdapter();
        BattleOrder item = adapter.getItem(position);

        // 文字列を取得する
        String target = dialog.context.getString(R.string.target);

        // 対象
        String side = dialog.context.getString(R.string.ally_army);
        // Any side value other than ORDER_KBN_ENEMY is shown as the ally army.
        if (item.side == Constant.ORDER_KBN_ENEMY) {
            side = dialog.context.getString(R.string.enemy_army);
        }
        String range = dialog.context.getString(R.string.valid_range);
        String duration = dialog.context.getString(R.string.keep_time);
        String second = dialog.context.getString(R.string.second);

        // ステータス文字列を表示する
        StringBuilder status = new StringBuilder();

        // 命令ID 20以下のみステータスを表示する
        if (item.orderId <= 20) {
            status.append(target + "      ")
                    .append(side);

            // The range and duration lines are added only when duration is positive.
            if (item.duration > 0) {
                status.append("\n")
                        .append(range).append("  ")
                        .append(((item.rangeX * 2) + 1)).append(" x ").append(((item.rangeY * 2) + 1));
                status.append("\n")
                        .append(duration).append("  ")
                        .append(item.duration / 12).append(second);
            }

        } else {
            // Ids above 20 leave the status text empty, which clears whatever a previous tap
            // showed.
            status.append("");
        }

        // 表示する
        dialog.statusText.setText(status.toString());

        // コメント文字列を表示する
        dialog.commentText.setText(item.comment);
    }
}
