/*
 * Stage selection dialog built from one Squad. It shows the stage name and up to two bonus items,
 * dimmed until collected, and clear labels for each difficulty. It also offers normal, hard and
 * hell buttons, where each harder level appears only once the earlier ones are cleared. The
 * buttons carry the stage id in their tags and hand off to the click listeners, which use this
 * dialog's context and activity to start the battle.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.shopitem.Squad;
import com.nordemex.littleforce.util.GameState;

/**
 * ステージ選択ダイアログ
 */
public class StageSelectDialog extends Dialog {
    /**
     * Application context that the stage listeners use to start BattleActivity.
     */
    Context context;

    /**
     * Hosting activity, used by the listeners to show the food shortage dialog.
     */
    Activity activity;

    /**
     * コンストラクタ
     * 
     * @param activity
     * @param squad ステージ情報
     * @param dialogWidth ダイアログの横幅
     * @param dialogHeight ダイアログの高さ
     */
    public StageSelectDialog(Activity activity, Squad squad, int dialogWidth, int dialogHeight) {
        super(activity, R.style.theme_dialog_6);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        initView(squad, dialogWidth, dialogHeight);
    }

    private void initView(Squad squad, int dialogWidth, int dialogHeight) {

        // タイトルなし
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_stage_select);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root);
        // A zero or negative width or height leaves the layout at its own size.
        if(dialogWidth > 0 && dialogHeight > 0) {
            rl.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight));
        }

        // ボーナスアイテム
        TextView txt = (TextView) findViewById(R.id.txt_treasure);
        txt.setTypeface(GameState.fontRegular);

        // The title combines the formation tag name and the leader name with a dash between them.
        setTextById(R.id.txt_name, squad.formation.tagName + " - " + squad.leader.name);

        ImageView btnItem1 = (ImageView) findViewById(R.id.img_treasure1);
        LinearLayout item1Rl = (LinearLayout) findViewById(R.id.ll_treasure1);
        ImageView btnItem2 = (ImageView) findViewById(R.id.img_treasure2);
        LinearLayout item2Rl = (LinearLayout) findViewById(R.id.ll_treasure2);

        // An item id of zero or less hides the first treasure slot entirely.
        if (squad.leader.itemId1 > 0) {
            item1Rl.setVisibility(View.VISIBLE);
            // The first item's collected state comes from frontLine.getFlg.
            if (squad.frontLine.getFlg == Constant.ITEM_GET_FLG_ON) {
                btnItem1.setColorFilter(null);
                // The resource name uses a zero-padded three-digit id; for example, itemId1 7
                // becomes "item_007". The map must contain that key.
                btnItem1.setImageResource(GameState.nameToIdMap.get("item_" + String.format("%03d", squad.leader.itemId1)));
            } else {
                // LightingColorFilter(0, 0) multiplies every color channel by zero and adds zero,
                // so the item shows as a black silhouette until collected.
                btnItem1.setColorFilter(new LightingColorFilter(0, 0));
                btnItem1.setImageResource(GameState.nameToIdMap.get("item_" + String.format("%03d", squad.leader.itemId1)));
            }
        } else {
            item1Rl.setVisibility(View.GONE);
        }

        // Same rules as the first item, but for itemId2, with the collected state taken from
        // backLine.getFlg.
        if (squad.leader.itemId2 > 0) {
            item2Rl.setVisibility(View.VISIBLE);
            if (squad.backLine.getFlg == Constant.ITEM_GET_FLG_ON) {

                btnItem2.setColorFilter(null);
                btnItem2.setImageResource(GameState.nameToIdMap.get("item_" + String.format("%03d", squad.leader.itemId2)));
            } else {

                btnItem2.setColorFilter(new LightingColorFilter(0, 0));
                btnItem2.setImageResource(GameState.nameToIdMap.get("item_" + String.format("%03d", squad.leader.itemId2)));
            }
        } else {
            item2Rl.setVisibility(View.GONE);
        }

        Button btn = (Button) findViewById(R.id.btn_normal);
        // The listeners turn this tag back into the stage id, so it must stay a numeric string.
        btn.setTag(squad.leader.stageId.toString());
        btn.setOnClickListener(new NormalStageClickListener(this));
        Button btn_hard = (Button) findViewById(R.id.btn_hard);
        // Hard is offered only after the normal level is cleared. INVISIBLE keeps its space in the
        // layout.
        if (squad.leader.clearFlag == 1) {
            btn_hard.setVisibility(View.VISIBLE);
        } else {
            btn_hard.setVisibility(View.INVISIBLE);
        }
        btn_hard.setTag(squad.leader.stageId.toString());
        // The listener is attached even when the button is invisible; Android does not deliver
        // taps to invisible views.
        btn_hard.setOnClickListener(new HardStageClickListener(this));

        Button btn_hell = (Button) findViewById(R.id.btn_hell);
        // Hell appears only when both the normal and hard levels are cleared.
        if (squad.leader.clearFlag == 1 && squad.leader.hard == 1) {
            btn_hell.setVisibility(View.VISIBLE);
        } else {
            btn_hell.setVisibility(View.INVISIBLE);
        }
        btn_hell.setTag(squad.leader.stageId.toString());
        btn_hell.setOnClickListener(new HellStageClickListener(this));

        ImageView normalClearLabel = (ImageView) findViewById(R.id.img_normal_clear);
        ImageView hardClearLabel = (ImageView) findViewById(R.id.img_hard_clear);
        ImageView hellClearLabel = (ImageView) findViewById(R.id.img_hell_clear);

        // Each clear label depends on its own flag: normal on clearFlag, hard on hard, hell on
        // hell.
        if (squad.leader.clearFlag == 1) {
            normalClearLabel.setVisibility(View.VISIBLE);
        } else {
            normalClearLabel.setVisibility(View.INVISIBLE);
        }

        if (squad.leader.hard == 1) {
            hardClearLabel.setVisibility(View.VISIBLE);
        } else {
            hardClearLabel.setVisibility(View.INVISIBLE);
        }

        if (squad.leader.hell == 1) {
            hellClearLabel.setVisibility(View.VISIBLE);
        } else {
            hellClearLabel.setVisibility(View.INVISIBLE);
        }

        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl_stage);
        // Runs the rotate_right animation on the stage panel when the dialog is built.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
        rl1.startAnimation(animation);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_close_back);
        ll.setOnClickListener(new StageSelectCloseListener(this));
    }

    /**
     * Finds a TextView by id, applies the regular font and sets its text.
     */
    private void setTextById(int displayId, String message) {
        TextView msg = (TextView) findViewById(displayId);
        msg.setTypeface(GameState.fontRegular);
        msg.setText(message);
    }
}
