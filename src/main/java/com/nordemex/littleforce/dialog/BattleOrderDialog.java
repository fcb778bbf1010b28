/*
 * Builds a battle order dialog that lists the orders from OrderDao allowed at the player's current
 * level, and hands itself to the list adapter, the item-click listener and the close listener.
 * showOp shows a cost on the OP label. applyOrder does nothing and leaves the dialog open if the
 * player base's mpBase is below the order's cost. Order 21 takes effect at once: it ends ordering
 * mode, adds march frames, pays the cost and plays a sound. Every other order is copied into
 * battleActivity.unitDetail with no payment and confirmed with a message, and both kinds of order
 * then clear the text fields and close the dialog.
 */
package com.nordemex.littleforce.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.adapter.OrderAdapter;
import com.nordemex.littleforce.database.master.OrderDao;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.List;

/**
 * バトル指示ダイアログ
 */
public class BattleOrderDialog extends Dialog {

    /**
     * Kept so that applyOrder can call getString and showMessage on the activity that opened the
     * dialog.
     */
    BattleActivity battleActivity = null;

    Context context = null;

    TextView statusText = null;

    TextView commentText = null;

    private TextView opText = null;

    public BattleOrderDialog(BattleActivity activity, int x, int y) {
        super(activity, R.style.theme_dialog_5);

        this.battleActivity = activity;
        // The application context, not the activity, is what this class passes to OrderDao and
        // OrderAdapter.
        this.context = activity.getApplicationContext();
        setupLayout(x, y);
    }

    private void setupLayout(int x, int y) {

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this line
        // must stay above the next call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dlg_battle_order);

        // On KitKat and later, the window uses wrap-content size, the application type,
        // outside-touch watching and a translucent format.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT
                    );
            this.getWindow().setAttributes(params);
        }

        RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.root);
        // The size is applied only when both values are positive, so (0, 300) keeps the size from
        // the layout. FrameLayout params fit the dialog's content frame.
        if (x > 0 && y > 0) {
            bg.setLayoutParams(new FrameLayout.LayoutParams(x, y));
        }

        TextView txt = (TextView)this.findViewById(R.id.txt_order_label);
        txt.setTypeface(GameState.fontRegular);

        opText = (TextView)this.findViewById(R.id.txt_op);
        opText.setTypeface(GameState.fontRegular);

        statusText = (TextView)this.findViewById(R.id.txt_order_status);
        statusText.setTypeface(GameState.fontRegular);

        commentText = (TextView)this.findViewById(R.id.txt_order_comment);
        commentText.setTypeface(GameState.fontRegular);

        // ユニットの命令一覧を表示する
        OrderDao orderDao = new OrderDao(context);
        BattleOrder order = new BattleOrder();
        // Only orders up to the current userProfile.level are listed.
        order.lv = GameState.userProfile.level;

        // The first argument is null, and the level filter set on the order above decides which
        // rows are returned.
        List<BattleOrder> orders = orderDao.findOrders(null, order);

        // リストビューに命令をセットする
        ListView listview = (ListView) findViewById(R.id.lst_order);
        // The adapter is given this dialog and a trailing 0.
        OrderAdapter adapter = new OrderAdapter(context, R.layout.lst_battle_order, orders, this, 0);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new OrderItemClickListener(this));

        // 閉じるボタン
        LinearLayout closeBtn = (LinearLayout)this.findViewById(R.id.ll_close_back);
        closeBtn.setOnClickListener(new OrderCloseListener(this));
    }

    /**
     * コスト表示
     */
    public void showOp(int cost) {
        // For example, a cost of 15 shows "OP 15", and the label becomes visible even if the
        // layout hid it.
        opText.setText("OP " + Integer.toString(cost));
        opText.setVisibility(View.VISIBLE);
    }

    /**
     * 命令を適用する
     * @param order 命令
     */
    public void applyOrder(BattleOrder order) {

        // コストが足りないなら無視
        if (GameState.battleActivity.playerBase.mpBase < order.cost) {
            // With too little MP, nothing is charged or stored and the dialog stays open, so the
            // player can choose again.
            return;
        }

        // 移動命令の場合、特殊処理
        if (order.orderId == 21) {
            // 選択状態を解除する
            GameState.battleActivity.surfaceView.setOrdering(false);

            // 移動設定をする
            GameState.battleActivity.surfaceView.addMarchFrames(400.0F);

            // コストを払う
            GameState.battleActivity.playerBase.mpBase -= order.cost;

        } else {
            // 命令のプロパティをセットする
            GameState.battleActivity.unitDetail = new BattleOrder();
            // A new BattleOrder is filled field by field instead of storing the list item itself.
            // This branch does not deduct the cost.
            GameState.battleActivity.unitDetail.orderId = order.orderId;
            GameState.battleActivity.unitDetail.name = order.name;
            GameState.battleActivity.unitDetail.lv = order.lv;
            GameState.battleActivity.unitDetail.cost = order.cost;
            GameState.battleActivity.unitDetail.side = order.side;
            GameState.battleActivity.unitDetail.rangeX = order.rangeX;
            GameState.battleActivity.unitDetail.rangeY = order.rangeY;
            GameState.battleActivity.unitDetail.duration = order.duration;
            GameState.battleActivity.unitDetail.comment = order.comment;
        }

        // 音を鳴らす
        if (order.orderId == 21) {
            // Sound 30 plays only for order 21. Setting order to null afterwards makes the
            // confirmation message below skip the move order.
            SoundPlayer.playSoundAsync(30);
            // 移動の場合、メッセージを出さない
            order = null;
        }

        // テキストをすべて消す
        statusText.setText("");
        // The status and comment texts are both emptied before the dialog closes.
        commentText.setText("");

        // 命令をセットしました、を表示する
        if (order != null) {
            // Shown only for orders other than 21, after unitDetail has been set.
            battleActivity.showMessage(battleActivity.getString(R.string.order_target), 0);
        }

        // Every path except the early return for too little MP reaches this dismiss.
        dismiss();
    }
}
