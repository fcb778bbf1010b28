/*
 * Shows one mail with its title, send time and text, the rewards it carries, and a button to claim
 * them. The coin amount comes from eventGroup and the jem amount from eventOwner, and eventVersion
 * equal to 1 adds an ad row. RewardClickListener reads the mail and stageActivity fields to grant
 * these rewards. The activity passed in must be a StageActivity, or the constructor's cast throws
 * ClassCastException.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;

import java.text.SimpleDateFormat;

public class MailDetailDialog extends Dialog {

    /**
     * Formats eventDate as year/month/day followed by a 24-hour time, in the device's default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    StageActivity stageActivity;
    EventRecord mail;

    private Button rewardButton;

    public MailDetailDialog(Activity activity, EventRecord mail, int width, int height) {
        super(activity, R.style.theme_dialog_4);
        stageActivity = (StageActivity) activity;
        this.mail = mail;
        setupView(width, height);
    }

    private void setupView(int width, int height) {

        /* ウィンドウレイアウトの設定 */
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        /* タイトルを非表示に設定 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* レイアウトの設定 */
        setContentView(R.layout.dlg_mail_detail);
        RelativeLayout parent = (RelativeLayout)findViewById(R.id.root);
        if (width > 0 && height > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            parent.setLayoutParams(params);
        }

        setViewText(R.id.txt_title, mail.eventName);
        setViewText(R.id.txt_date, dateFormat.format(mail.eventDate));
        setViewText(R.id.txt_comment, mail.eventNote);

        // Each reward row is made visible only when its amount is positive; rows for absent
        // rewards keep the visibility set in the layout.
        if (mail.eventGroup > 0) {
            findViewById(R.id.ll_coin).setVisibility(View.VISIBLE);
            setViewText(R.id.txt_coin, DialogUtil.formatNumber(mail.eventGroup));
        }
        if (mail.eventOwner > 0) {
            findViewById(R.id.ll_jem).setVisibility(View.VISIBLE);
            setViewText(R.id.txt_jem, DialogUtil.formatNumber(mail.eventOwner));
        }
        if (mail.eventVersion == 1) {
            TextView adRewardText = (TextView) findViewById(R.id.txt_ad);
            adRewardText.setTypeface(GameState.fontRegular);
            findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
        }

        rewardButton = (Button) findViewById(R.id.btn_get);
        // The claim button is hidden once the mail is claimed (eventStatus above 0), or when it
        // carries no coin, jem or ad reward at all. Its listener is attached either way, and
        // RewardClickListener checks eventStatus again before granting anything.
        if (mail.eventStatus > 0 || (mail.eventGroup == 0 && mail.eventOwner == 0 && mail.eventVersion == 0)) {
            rewardButton.setVisibility(View.GONE);
        }
        else {
            rewardButton.setVisibility(View.VISIBLE);
        }
        rewardButton.setTypeface(GameState.fontRegular);
        rewardButton.setOnClickListener(new RewardClickListener(this));

        /** 閉じるボタン **/
        LinearLayout closeBack = (LinearLayout)findViewById(R.id.ll_close_back);
        closeBack.setOnClickListener(new MailDialogDismissListener(this));

    }

    /**
     * TextViewに文字列を設定
     */
    private void setViewText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        textView.setTypeface(GameState.fontRegular);
        textView.setText(text);
    }
}
