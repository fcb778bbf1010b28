/*
 * Builds the battle result dialog and exposes its views and state as public fields, so battle code
 * can fill in the coin, experience, level-up and item rows. The close button's ResultCloseListener
 * does nothing until ready is true. It then walks through up to three messages before returning to
 * the stage screen. The message dialogs are stored here so that later listeners in that chain can
 * dismiss them.
 */
package com.nordemex.littleforce.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.util.GameState;

/**
 * バトル結果ダイアログ
 */
public class BattleResultDialog extends Dialog {

    public LinearLayout itemLayout = null;

    public ImageView itemImage = null;

    public TextView itemText = null;

    public LinearLayout expLayout1 = null;

    public LinearLayout expLayout2 = null;

    public TextView expText = null;

    public TextView lvupText = null;

    public TextView coinText = null;

    /**
     * Gates the close button: clicks are ignored while this is false.
     */
    public boolean ready = false;

    BattleActivity battleActivity = null;

    /**
     * Up to three follow-up texts, shown in order after closing. It must be non-null whenever
     * ready is true, since the close listener reads its length.
     */
    public String [] messages = null;

    /**
     * Each message dialog is kept so that the next listener in the chain can dismiss it before it
     * shows the following one.
     */
    public MessageDialog message1Dialog = null;

    public MessageDialog message2Dialog = null;

    public MessageDialog message3Dialog = null;

    public BattleResultDialog(BattleActivity activity, int x, int y) {
        super(activity, R.style.theme_dialog_1);

        this.battleActivity = activity;
        setupLayout(x, y);
    }

    private void setupLayout(int x, int y) {

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView below, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全画面表示にする
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the window is made not focusable, keeps the screen on and asks
            // the decor view for fullscreen; older versions skip all three.
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        this.setContentView(R.layout.dlg_battle_result);

        RelativeLayout bg = (RelativeLayout)this.findViewById(R.id.root);
        // Resizes the root only when both sizes are positive.
        if (x > 0 && y > 0) {
            bg.setLayoutParams(new FrameLayout.LayoutParams(x, y));
        }

        TextView txt = (TextView)this.findViewById(R.id.txt_battle_result);
        txt.setTypeface(GameState.fontRegular);

        coinText = (TextView)this.findViewById(R.id.txt_coin);
        coinText.setTypeface(GameState.fontRegular);

        lvupText = (TextView)this.findViewById(R.id.txt_lvup);
        lvupText.setTypeface(GameState.fontRegular);

        expText = (TextView)this.findViewById(R.id.txt_exp);
        expText.setTypeface(GameState.fontRegular);

        expLayout1 = (LinearLayout)this.findViewById(R.id.ll_exp1);
        expLayout2 = (LinearLayout)this.findViewById(R.id.ll_exp2);
        itemLayout = (LinearLayout)this.findViewById(R.id.ll_item);
        itemImage = (ImageView)this.findViewById(R.id.img_item);
        itemText = (TextView)this.findViewById(R.id.txt_item);
        itemText.setTypeface(GameState.fontRegular);

        // 閉じるボタン
        LinearLayout closeBtn = (LinearLayout)this.findViewById(R.id.ll_close_back);
        closeBtn.setOnClickListener(new ResultCloseListener(this));
    }
}
