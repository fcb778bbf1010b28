/*
 * Builds a transparent, untitled progress dialog that shows one of four spinner animations, picked
 * at random, above a message that starts as "Loading...". Callers can replace that text through
 * setMessage. Back presses are consumed by LoadingBackKeyListener, so the Back key does not close
 * the dialog.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

import java.util.Random;

/**
 * 通信中ダイアログ
 */
public class LoadingDialog extends Dialog {

    /**
     * Application context, used here only to load the spinner drawables.
     */
    private Context context;

    /**
     * コンストラクタ
     * 
     * @param activity
     * @param dialogWidth ダイアログの横幅
     * @param dialogHeight ダイアログの高さ
     */
    public LoadingDialog(Activity activity, int dialogWidth, int dialogHeight) {
        super(activity, R.style.theme_dialog_7);
        this.context = activity.getApplicationContext();
        initView(dialogWidth, dialogHeight);
    }

    private void initView(int dialogWidth, int dialogHeight) {

        // タイトルなし
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_progress);

        ProgressBar pb = (ProgressBar) findViewById(R.id.prb_loading);
        Random rand = new Random();
        // nextInt(4) yields 0 to 3; for example, 2 selects progress_l_3.
        int val = rand.nextInt(4);
        if(val == 0) {
            pb.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress_l));
        } else if(val == 1) {
            pb.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress_l_2));
        } else if(val == 2) {
            pb.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress_l_3));
        } else if(val == 3) {
            pb.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress_l_4));
        } else {
            pb.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress_l));
        }
        // setMessage needs the content view, so it can only run after setContentView.
        setMessage("Loading...");

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root);
        // A zero or negative width or height leaves the layout at its own size.
        if(dialogWidth > 0 && dialogHeight > 0) {
            rl.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight));
        }

        setOnKeyListener(new LoadingBackKeyListener(this));
    }

    /**
     * 通信中メッセージをセットする
     * 
     * @param message
     */
    public void setMessage(String message) {
        // The view is looked up on every call, and the regular font is applied again each time.
        TextView text = (TextView) findViewById(R.id.txt_msg);
        text.setTypeface(GameState.fontRegular);
        text.setText(message);
    }
}
