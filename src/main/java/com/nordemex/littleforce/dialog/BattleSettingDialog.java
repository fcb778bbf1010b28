/*
 * Shows the battle settings dialog with three ON/OFF toggles for effects, damage and sound
 * effects, each mirroring a static flag in GameState. During setup, each button's refresh method
 * runs before its listener is attached, so the buttons open showing the stored flags. Each
 * listener receives this dialog so it can reach the matching refresh method; EffectToggleListener
 * calls refreshEffect after flipping its flag. The action button is public and gets no listener in
 * this class.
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
 * バトル設定ダイアログ
 */
public class BattleSettingDialog extends Dialog {

    /**
     * Public, and no click listener is set on it here.
     */
    public Button actionButton = null;

    private Button effectButton = null;

    private Button damageButton = null;

    private Button seButton = null;

    private Context context = null;

    public BattleSettingDialog(Activity activity, int x, int y) {
        super(activity, R.style.theme_dialog_4);

        this.context = activity.getApplicationContext();
        setupLayout(x, y);
    }

    private void setupLayout(int x, int y) {

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must precede setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dlg_battle_setting);

        RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.root);
        // A non-positive x or y keeps the root size from the layout file.
        if (x > 0 && y > 0) {
            bg.setLayoutParams(new FrameLayout.LayoutParams(x, y));
        }

        // エフェクト
        TextView txt = (TextView)this.findViewById(R.id.txt_effect);
        txt.setTypeface(GameState.fontRegular);

        // ダメージ
        txt = (TextView)this.findViewById(R.id.txt_damage);
        txt.setTypeface(GameState.fontRegular);

        // SE
        txt = (TextView)this.findViewById(R.id.txt_se);
        txt.setTypeface(GameState.fontRegular);

        // エフェクト
        effectButton = (Button)this.findViewById(R.id.btn_effect);
        effectButton.setTypeface(GameState.fontRegular);
        refreshEffect();
        effectButton.setOnClickListener(new EffectToggleListener(this));

        // ダメージ
        damageButton = (Button)this.findViewById(R.id.btn_damage);
        damageButton.setTypeface(GameState.fontRegular);
        refreshDamage();
        damageButton.setOnClickListener(new DamageToggleListener(this));

        // SE
        seButton = (Button)this.findViewById(R.id.btn_se);
        seButton.setTypeface(GameState.fontRegular);
        refreshSe();
        // SeToggleClickListener is given this dialog, which gives it access to refreshSe.
        seButton.setOnClickListener(new SeToggleClickListener(this));

        // 戦法ボタン
        actionButton = (Button)this.findViewById(R.id.btn_action);
        actionButton.setTypeface(GameState.fontRegular);

        // 閉じるボタン
        LinearLayout closeBtn = (LinearLayout)this.findViewById(R.id.ll_close_back);
        closeBtn.setOnClickListener(new BattleSettingDismissListener(this));
    }

    /**
     * The effect button reflects GameState.effectEnabled: ON uses battle_order_op_on, OFF uses
     * battle_order_op.
     */
    final void refreshEffect() {
        if (GameState.effectEnabled) {
            effectButton.setBackgroundResource(R.drawable.battle_order_op_on);
            effectButton.setText("ON");
        } else {
            effectButton.setBackgroundResource(R.drawable.battle_order_op);
            effectButton.setText("OFF");
        }
    }

    /**
     * The damage button reflects GameState.damageEnabled.
     */
    final void refreshDamage() {
        if (GameState.damageEnabled) {
            damageButton.setBackgroundResource(R.drawable.battle_order_op_on);
            damageButton.setText("ON");
        } else {
            damageButton.setBackgroundResource(R.drawable.battle_order_op);
            damageButton.setText("OFF");
        }
    }

    /**
     * The SE button reflects GameState.seEnabled.
     */
    final void refreshSe() {
        if (GameState.seEnabled) {
            seButton.setBackgroundResource(R.drawable.battle_order_op_on);
            seButton.setText("ON");
        } else {
            seButton.setBackgroundResource(R.drawable.battle_order_op);
            seButton.setText("OFF");
        }
    }
}
