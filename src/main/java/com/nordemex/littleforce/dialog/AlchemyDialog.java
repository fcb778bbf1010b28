/*
 * Shows a dialog with two rotating layers and starts an item draw through ItemGetTask as soon as
 * it is built, because setupLayout ends by calling fetchItem. When the task gets a result that is
 * neither null nor NG, it calls showItem with the drawn record and an outcome code, sets
 * dismissable and refreshes the shop activity. Otherwise the task dismisses this dialog itself.
 */
package com.nordemex.littleforce.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.ShopActivity;
import com.nordemex.littleforce.api.result.ItemGetResult;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.util.GameState;

@SuppressLint("NewApi")
/**
 * アイテム錬金ダイアログ
 */
public class AlchemyDialog extends Dialog {

    /**
     * The owning shop screen; ItemGetTask calls its refreshStatus and checkUpdate.
     */
    ShopActivity activity = null;

    /**
     * Application context, used by ItemGetTask for the DAOs, the database helper and the toast.
     */
    Context context = null;

    /**
     * Stays false until ItemGetTask has applied a non-NG result; it is set true even if the
     * database step inside threw.
     */
    boolean dismissable = false;

    public AlchemyDialog(ShopActivity activity, int x, int y) {
        super(activity, R.style.theme_dialog_4);

        this.activity = activity;
        this.context = activity.getApplicationContext();
        setupLayout(x, y);
    }

    private void setupLayout(int x, int y) {

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, since Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dlg_alchemy);

        RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.root);
        // The root is resized to x by y only when both are positive; otherwise it keeps the size
        // from the layout file.
        if (x > 0 && y > 0) {
            bg.setLayoutParams(new FrameLayout.LayoutParams(x, y));
        }

        // アイテム錬金
        TextView txt = (TextView)this.findViewById(R.id.txt_alchemy);
        txt.setTypeface(GameState.fontBold);

        this.findViewById(R.id.rl_alchemy_1).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_left));
        this.findViewById(R.id.rl_alchemy_2).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_right));

        // キャンセルボタン
        LinearLayout closeBtn = (LinearLayout)this.findViewById(R.id.ll_close_back);
        closeBtn.setOnClickListener(new AlchemyCloseListener(this));

        // アイテム取得
        this.fetchItem();
    }

    /**
     * アイテム取得（ASYNC）
     */
    public void fetchItem() {
        AsyncTask<String, Void, ItemGetResult> task = new ItemGetTask(this);
        // API13以上の場合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The single empty-string argument is never read by requestItem.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            task.execute("");
        }

    }

    /**
     * アイテムを表示する
     *
     * @param item 景品
     * @param outcome 1:新取得 2:LV UP 3:MAX
     */
    void showItem(EquipmentRecord item, int outcome) {
        ImageView ic = (ImageView)findViewById(R.id.img_alchemy);
        TextView name = (TextView)findViewById(R.id.txt_name);

        name.setTypeface(GameState.fontRegular);
        // Any outcome other than 1 or 2, including 0, shows the LV MAX text.
        if (outcome == 1) {
            name.setText(item.name + "\nGET!");
        } else if (outcome == 2) {
            name.setText(item.name + "\nLV UP!");
        } else {
            name.setText(item.name + "\nLV MAX");
        }

        // The drawable id comes from the name item_ plus the id padded to three digits, so id 7
        // looks up item_007. The map must hold that key, since a null Integer cannot be unboxed
        // for setImageResource.
        ic.setImageResource(GameState.nameToIdMap.get("item_"+String.format("%03d", item.id)));

        name.setVisibility(View.VISIBLE);
        ic.setVisibility(View.VISIBLE);
    }
}
