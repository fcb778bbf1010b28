/*
 * Builds the battle order dialog in its constructor. It sets up a titleless, transparent window
 * and sizes the root layout. It then loads the orders for the player's level from OrderDao into a
 * list and wires the list and the close control to their listeners. The item listener fills
 * statusText and commentText from the tapped order, and the close listener blanks them; both
 * listeners reach those fields and context directly.
 */
package com.nordemex.littleforce.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.adapter.OpListAdapter;
import com.nordemex.littleforce.database.master.OrderDao;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

/**
 * 戦場指揮指示ダイアログ
 */
public class OrderListDialog extends Dialog {
    /**
     * Application context, used for the DAO, the adapter and the item listener's string lookups.
     */
    Context context;
    private TextView opView;
    TextView commentText;
    TextView statusText;

    /**
     * コンストラクタ
     * 
     * @param activity
     * @param dialogWidth ダイアログの横幅
     * @param dialogHeight ダイアログの高さ
     */
    public OrderListDialog(StageActivity activity, int dialogWidth, int dialogHeight) {
        super(activity, R.style.theme_dialog_2);
        // The application context is kept here, while the dialog itself is themed with the
        // activity passed to super.
        this.context = activity.getApplicationContext();
        initView(dialogWidth, dialogHeight);
    }

    private void initView(int dialogWidth, int dialogHeight) {

        // タイトルなし
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_battle_order);

        // From API 19 the window attributes are replaced as a whole: wrap-content size, the given
        // window type, outside-touch watching and a translucent pixel format.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            getWindow().setAttributes(params);
        }

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root);
        // The root is resized only when both sizes are positive; zero or negative values keep the
        // layout's own size.
        if(dialogWidth > 0 && dialogHeight > 0) {
            rl.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight));
        }

        // 戦場指揮
        TextView labelView = (TextView) findViewById(R.id.txt_order_label);
        labelView.setTypeface(GameState.fontRegular);

        // 操作
        opView = (TextView) findViewById(R.id.txt_op);
        // The operation label stays invisible; nothing in this class shows it again.
        opView.setVisibility(View.INVISIBLE);

        // 対象・効果範囲・持続時間
        statusText = (TextView) findViewById(R.id.txt_order_status);
        statusText.setTypeface(GameState.fontRegular);

        // コメント
        commentText = (TextView) findViewById(R.id.txt_order_comment);
        commentText.setTypeface(GameState.fontRegular);
        
        // 戦場指揮指示リスト
        OrderDao orderDao = new OrderDao(context);
        BattleOrder order = new BattleOrder();
        // Only the level is set on the search condition, taken from the player's profile.
        order.lv = GameState.userProfile.level;      // 戦場指揮リストの検索条件

        List<BattleOrder> orders = orderDao.findOrders(null, order);

        ListView lst = (ListView) findViewById(R.id.lst_order);
        lst.setAdapter(new OpListAdapter(context, R.layout.lst_order, orders, 0));
        lst.setOnItemClickListener(new OrderListItemClickListener(this));

        LinearLayout llClose = (LinearLayout) findViewById(R.id.ll_close_back);
        llClose.setOnClickListener(new OrderListCloseListener(this));
    }
}
