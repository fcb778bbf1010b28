/*
 * Settings dialog with ON/OFF buttons for push notices and sound effects. Each button takes its
 * label and background from the shared user profile. Toggling is done by NoticeToggleListener and
 * SoundToggleListener, which first write the target state into noticeState or soundState and then
 * call back into the refresh methods once the profile is updated.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

/**
 * 設定ダイアログ
 */
public class SettingDialog extends Dialog {
    /**
     * Application context, used by the listeners to open the user table.
     */
    Context context;

    /**
     * Hosting activity; SoundToggleListener casts it to StageActivity to restart music.
     */
    Activity activity;

    private Button soundButton;

    /**
     * Package-private so UpdateUserTask can disable it while the request is running.
     */
    Button noticeButton;

    /**
     * Pending notice flag, 0 for off and 1 for on, read by UpdateUserTask.
     */
    int noticeState = 0;

    /**
     * Pending sound flag, 0 for off and 1 for on, set by SoundToggleListener.
     */
    int soundState = 0;

    /**
     * コンストラクタ
     * 
     * @param activity
     * @param dialogWidth ダイアログの横幅
     * @param dialogHeight ダイアログの高さ
     */
    public SettingDialog(Activity activity, int dialogWidth, int dialogHeight) {
        super(activity, R.style.theme_dialog_4);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        initView(dialogWidth, dialogHeight);
    }

    private void initView(int dialogWidth, int dialogHeight) {

        // タイトルなし
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_setting);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root);
        // A zero or negative width or height leaves the layout at its own size.
        if(dialogWidth > 0 && dialogHeight > 0) {
            rl.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight));
        }

        // お知らせ
        TextView notice = (TextView) findViewById(R.id.txt_notice);
        notice.setTypeface(GameState.fontRegular);
        // 効果音
        TextView sound = (TextView) findViewById(R.id.txt_sound);
        sound.setTypeface(GameState.fontRegular);

        // お知らせ
        noticeButton = (Button) findViewById(R.id.btn_notice);
        noticeButton.setTypeface(GameState.fontRegular);
        // Shows the current profile value before any tap.
        refreshNoticeButton();
        noticeButton.setOnClickListener(new NoticeToggleListener(this));

        // 効果音
        soundButton = (Button) findViewById(R.id.btn_sound);
        soundButton.setTypeface(GameState.fontRegular);
        refreshSoundButton();

        soundButton.setOnClickListener(new SoundToggleListener(this));

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_close_back);
        ll.setOnClickListener(new SettingCloseListener(this));
    }

    /**
     * 通知ボタン表示更新処理
     */
    final void refreshNoticeButton() {
        // Reads the profile flag, not noticeState, so the button matches whatever was last written
        // to the profile; any non-zero value shows ON.
        if (GameState.userProfile.pushFlag == 0) {
            noticeButton.setBackgroundResource(R.drawable.battle_order_op);
            noticeButton.setText("OFF");
        } else {
            noticeButton.setBackgroundResource(R.drawable.battle_order_op_on);
            noticeButton.setText("ON");
        }
    }

    /**
     * サウンドボタン表示更新処理
     */
    final void refreshSoundButton() {
        // Any non-zero soundFlag shows ON; zero shows OFF with the plain background.
        if (GameState.userProfile.soundFlag == 0) {
            soundButton.setBackgroundResource(R.drawable.battle_order_op);
            soundButton.setText("OFF");
        } else {
            soundButton.setBackgroundResource(R.drawable.battle_order_op_on);
            soundButton.setText("ON");
        }
    }
}
