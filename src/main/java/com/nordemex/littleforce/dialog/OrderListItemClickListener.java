/*
 * Shows a tapped battle order in the dialog. The target side, plus the effect area and duration
 * for timed orders, go to statusText, and the order's comment goes to commentText.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.OpListAdapter;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 戦場指揮指示リスト項目押下リスナー
 */
class OrderListItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListDialog dialog;

    OrderListItemClickListener(OrderListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundPlayer.playClickSound();
        OpListAdapter adapter = (OpListAdapter) parent.getAdapter();

        BattleOrder dto = adapter.getItem(position);

        String target = dialog.context.getString(R.string.target);
        String side = dialog.context.getString(R.string.ally_army);
        // Any side value other than ORDER_KBN_ENEMY is shown as the allied army.
        if (dto.side == Constant.ORDER_KBN_ENEMY) {
            side = dialog.context.getString(R.string.enemy_army);
        }
        String range = dialog.context.getString(R.string.valid_range);
        String duration = dialog.context.getString(R.string.keep_time);
        String second = dialog.context.getString(R.string.second);

        StringBuilder sb = new StringBuilder();

        // Orders with an ID above 20 get an empty status text and show only their comment.
        if (dto.orderId <= 20) {
            String targetStr = target + "      ";
            sb.append(targetStr).append(side);

            // Area and duration lines appear only for a positive duration; the duration is divided
            // by 12 with integer division, so 36 shows 3 seconds and 30 shows 2.
            if (dto.duration > 0) {

                StringBuilder sb2 = new StringBuilder();
                sb2.append(range).append("  ");
                // Each range value r becomes a span of 2r+1, so rangeX 1 and rangeY 2 show 3 x 5.
                sb2.append((dto.rangeX * 2) + 1);
                sb2.append(" x ");
                sb2.append((dto.rangeY * 2) + 1);
                sb.append("\n").append(sb2.toString());

                // 持続時間を秒に換算
                sb.append("\n").append(duration).append("  ").append(dto.duration / 12)
                        .append(second);
            }
        } else {
            sb.append("");
        }

        dialog.statusText.setText(sb.toString());
        dialog.commentText.setText(dto.comment);
    }
}
