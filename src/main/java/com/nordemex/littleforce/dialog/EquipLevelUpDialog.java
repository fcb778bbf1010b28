/*
 * Shows one equipment item: image, name, level, the stat bonuses it gives at that level, the price
 * of the next level, and one row per stage unit for equipping it. bindEquipment fills all of this;
 * the constructor calls it once, and EquipUnitClickListener and LevelUpClickListener call it again
 * with a reloaded item after writing to the database. The activity must be an ItemActivity, since
 * those listeners cast it to one.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.shopitem.Formation;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

public class EquipLevelUpDialog extends Dialog {

    /**
     * Package-visible so the listeners can reach them: activity is cast to ItemActivity, and
     * context, the application context, supplies the level-up message.
     */
    Activity activity;
    Context context;

    /**
     * Holds the unit rows; bindEquipment empties and refills it on every call.
     */
    public LinearLayout unitList;

    public EquipLevelUpDialog(Activity activity, Formation equip, int width, int height) {
        super(activity, R.style.theme_dialog_4);

        this.activity = activity;
        this.context = activity.getApplicationContext();

        setupView(equip, width, height);
    }

    private void setupView(Formation equip, int width, int height) {

        /* ウィンドウレイアウトの設定 */
        Window window = getWindow();
        // Color 0 is fully transparent, leaving only the layout's own background. The title
        // feature is requested before setContentView, since Android rejects window features once
        // content is set.
        window.setBackgroundDrawable(new ColorDrawable(0));

        /* タイトルを非表示に設定 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* レイアウトの設定 */
        setContentView(R.layout.dlg_item_lvup);
        RelativeLayout parent = (RelativeLayout)findViewById(R.id.root);
        // The root is resized only when both sizes are positive; otherwise the layout file's size
        // stays.
        if (width > 0 && height > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            parent.setLayoutParams(params);
        }

        bindEquipment(equip);
    }

    private void setViewText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        textView.setTypeface(GameState.fontRegular);
        textView.setText(text);
    }

    /**
     * Runs again on every rebind, so each call overwrites all views and rebuilds the unit rows and
     * button listeners from the given item.
     */
    final void bindEquipment(Formation equip) {
        // Image keys pad the id to three digits, so id 7 gives item_007; unit images below use the
        // same scheme with element.id.
        int imgId = GameState.nameToIdMap.get("item_"+String.format("%03d", equip.formationUnit.id));
        ((ImageView) findViewById(R.id.img_item)).setImageResource(imgId);

        TextView equipLabel = (TextView) findViewById(R.id.txt_equip_label);
        equipLabel.setTypeface(GameState.fontRegular);

        setViewText(R.id.txt_name, equip.formationUnit.name);

        setViewText(R.id.txt_lv, "LV "+equip.formationUnit.level.toString());

        // A stat line appears only when its per-level value is nonzero, and it shows that value
        // times the level: atk 5 at level 3 gives " +15". A newline goes before a line only when
        // text already exists, so there is no leading blank line, and an item with no stats leaves
        // the text empty.
        StringBuilder desc = new StringBuilder();
        if (equip.formationUnit.baseHp != 0) {
            // Here the plus sign is right-aligned in six characters, which gives five spaces then
            // "+", unlike the " +" used on the other lines.
            desc.append(DialogUtil.padText(activity.getString(R.string.base_hp),12,  " ")).append(String.format("%1$6s", "+")).append(String.valueOf(equip.formationUnit.baseHp*equip.formationUnit.level));
        }
        if (equip.formationUnit.baseOp != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.base_op),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.baseOp*equip.formationUnit.level));
        }
        if (equip.formationUnit.cost != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.base_cost),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.cost*equip.formationUnit.level));
        }
        if (equip.formationUnit.rewardExp != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            // Reward and critical lines end with a percent sign: rewardExp 2 at level 4 shows "
            // +8%".
            desc.append(DialogUtil.padText(activity.getString(R.string.reward_exp),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.rewardExp*equip.formationUnit.level)).append("%");
        }
        if (equip.formationUnit.rewardMny != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.reward_money),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.rewardMny*equip.formationUnit.level)).append("%");
        }
        if (equip.formationUnit.hp != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.hp),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.hp*equip.formationUnit.level));
        }
        if (equip.formationUnit.atk != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.atk),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.atk*equip.formationUnit.level));
        }
        if (equip.formationUnit.def != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.def),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.def*equip.formationUnit.level));
        }
        if (equip.formationUnit.crt != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.critical),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.crt*equip.formationUnit.level)).append("%");
        }
        if (equip.formationUnit.atkCt != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.spd),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.atkCt*equip.formationUnit.level));
        }
        if (equip.formationUnit.addX != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            // Range lines end with the square string resource.
            desc.append(DialogUtil.padText(activity.getString(R.string.atk_square_plus_x),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.addX*equip.formationUnit.level)).append(activity.getString(R.string.square));
        }
        if (equip.formationUnit.addY != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.atk_square_plus_y),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.addY*equip.formationUnit.level)).append(activity.getString(R.string.square));
        }
        if (equip.formationUnit.atkCnt != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.atk_target),12, " ")).append(" +").append(String.valueOf(equip.formationUnit.atkCnt*equip.formationUnit.level));
        }
        if (equip.formationUnit.move != 0) {
            if (desc.length() > 0) {
                desc.append("\n");
            }
            desc.append(DialogUtil.padText(activity.getString(R.string.move),12, " "));

            // Only a positive move gets a plus sign; a negative value keeps its own minus after
            // the space.
            desc.append((equip.formationUnit.move > 0) ? " +" : " ");

            // The value is scaled by 1000 and by the level, then cast to int, which drops any
            // fraction toward zero: move 0.5 at level 3 gives 1500, and -0.25 at level 2 gives
            // -500.
            desc.append(String.valueOf((int)(equip.formationUnit.move * 1000 * equip.formationUnit.level)));
        }
        setViewText(R.id.txt_desc, desc.toString());

        // The next level's price is money times (level + 1), the same amount LevelUpClickListener
        // deducts: money 100 at level 2 shows 300, formatted.
        setViewText(R.id.txt_coin, DialogUtil.formatNumber(equip.formationUnit.money * (equip.formationUnit.level + 1)));

        this.unitList = (LinearLayout)this.findViewById(R.id.ll_unit_list);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        List<Unit2> equipedUnits = (new UnitDao(activity.getApplicationContext())).queryStageUnits(null, null, null, null);

        // Old rows are removed first so a rebind does not add a second copy of each unit.
        unitList.removeAllViews();
        for (Unit2 unit : equipedUnits) {
            LinearLayout listItem = (LinearLayout)inflater.inflate(R.layout.lst_item_equip_unit, null);
            // Backgrounds are chosen in this order: the unit whose job id matches
            // equip.formationSlot's id (checked only when formationSlot is non-null), then a unit
            // with a non-null weapon, then any other unit.
            if (equip.formationSlot != null && equip.formationSlot.id == unit.job.id) {
                listItem.setBackgroundResource(R.drawable.dlg_item_equip_unit_back_02);
            }
            else if (unit.weapon != null) {
                listItem.setBackgroundResource(R.drawable.dlg_item_equip_unit_back_03);
            }
            else {
                listItem.setBackgroundResource(R.drawable.dlg_item_equip_unit_back_01);
            }
            // EquipUnitClickListener parses this tag back to find the tapped unit.
            listItem.setTag(unit.job.id.toString());
            listItem.setOnClickListener(new EquipUnitClickListener(this, equipedUnits, equip));
            int unitImgId = GameState.nameToIdMap.get("unit_"+String.format("%03d", unit.element.id));
            ((ImageView)listItem.findViewById(R.id.img_unit)).setImageResource(unitImgId);
            unitList.addView(listItem);
        }

        /** レベルアップボタン **/
        Button lvUpBtn = (Button) findViewById(R.id.btn_lvup);
        lvUpBtn.setTypeface(GameState.fontRegular);

        LinearLayout llCoin = (LinearLayout) findViewById(R.id.ll_coin);
        // At or above maxLv the button shows the max text and is no longer clickable, and the coin
        // row becomes INVISIBLE, which keeps its space. No listener is set on this branch, so one
        // from an earlier bind stays attached.
        if (equip.formationUnit.level >= equip.formationUnit.maxLv) {
            lvUpBtn.setText(activity.getString(R.string.lvmax));
            lvUpBtn.setBackgroundResource(R.drawable.common_button_on);
            lvUpBtn.setClickable(false);
            llCoin.setVisibility(View.INVISIBLE);
        }
        else {
            lvUpBtn.setText(activity.getString(R.string.lvup));
            lvUpBtn.setBackgroundResource(R.drawable.btn_common);
            lvUpBtn.setClickable(true);
            llCoin.setVisibility(View.VISIBLE);
            // Each bind attaches a fresh listener that holds the item just loaded, so its level
            // and price match the screen.
            lvUpBtn.setOnClickListener(new LevelUpClickListener(this, equip));
        }

        /** 閉じるボタン **/
        LinearLayout closeBack = (LinearLayout)findViewById(R.id.ll_close_back);
        closeBack.setOnClickListener(new EquipDialogDismissListener(this));

    }
}
