/*
 * Runs the stage editor. onCreate stops any playing background music, reads STAGE_NO and
 * STAGE_NEW, and rebuilds the saved unit layout for that stage number from
 * GameState.stageGetResult into stageUnits. It then fills the player's cost budget, recalculates
 * stats for every placeable unit, wires the save and return buttons and attaches a
 * StageCreateRenderer to the GL view. The activity registers itself in
 * GameState.stageCreateActivity; onUnitSelectionChanged and onRendererReady both go through
 * postRefresh to the main-thread handler, and setBadgeVisible builds the one-line stat summary for
 * targetUnit.
 */
package com.nordemex.littleforce.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.api.child.stageget.Unit;
import com.nordemex.littleforce.api.query.StageRegisterRequest;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.view.StageCreateRenderer;
import com.nordemex.littleforce.view.StageCreateGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class StageCreateActivity extends BaseActivity {

    public EditText nameEdit = null;

    public List<Unit2> unitList = null;
    public LinearLayout unitSetLayout = null;

    /**
     * Created with the activity on the main thread, so runnables posted to it run there and may
     * change views even when the caller is on another thread.
     */
    private Handler handler = new Handler();

    public int stageNo;

    public StageCreateGLSurfaceView stageGlView = null;

    public  List<Unit2> stageUnits = null;

    public Unit2 player = null;
    public Unit2 selectedUnit = null;
    public Unit2 targetUnit = null;

    public StageRegisterRequest stageRequest = null;

    public TextView unitSelectText = null;

    public int newStageFlag = 0;

    public TextView costText = null;

    public ImageView unitImage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isInitialized()){
            return;
        }

        // 再生中のBGMを停止する
        if(GameState.bgmPlayer != null){
            GameState.bgmPlayer.stop();
            GameState.bgmPlayer.reset();
            GameState.bgmPlayer.release();
            GameState.bgmPlayer = null;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_stage_create);

        Intent intent = this.getIntent();
        // Without the extras, the stage number defaults to 1 and the new-stage flag to 0.
        this.stageNo = intent.getIntExtra("STAGE_NO", 1);
        this.newStageFlag = intent.getIntExtra("STAGE_NEW", 0);

        this.nameEdit = (EditText)findViewById(R.id.edt_name);
        setTextWithFont(this.nameEdit, "");

        this.stageUnits = null;

        // 旧データなどないが、もし存在するので有れば読み込む
        try {
            // If no stage's no equals stageNo, oldData stays null and reading its units throws;
            // the catch then leaves stageUnits as the empty list. A no that is not numeric throws
            // before that list exists, so stageUnits stays null.
            if (GameState.stageGetResult != null && GameState.stageGetResult.result.stage.size()>0) {

                Stage oldData = null;
                for ( int i = 0; i < GameState.stageGetResult.result.stage.size(); i++ ){
                    int compareNo = Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no).intValue();
                    if(compareNo==this.stageNo){
                        oldData = GameState.stageGetResult.result.stage.get(i);
                        break;
                    }
                }

                this.stageUnits = new ArrayList<Unit2>();
                UnitDao unitDao = new UnitDao(this.getApplicationContext());
                List<Unit2> units = unitDao.queryStageUnits(null, null, null, null);
                Unit2 oldUnit = new Unit2();
                // Pairs every master unit with every saved entry of the same unit_id, and each
                // match adds its own copy, so a unit saved twice appears twice. pos_x becomes
                // targetRow and pos_y becomes queueCol, and the list follows master order, not
                // saved order.
                for ( Unit2 t : units ){
                    for(Unit u : oldData.unit){
                        if(Integer.valueOf(u.unit_id).equals(t.element.id)){
                            oldUnit = BattleUtil.copyUnit(t);
                            oldUnit.targetRow = Integer.valueOf(u.pos_x);
                            oldUnit.queueCol = Integer.valueOf(u.pos_y);
                            this.stageUnits.add(oldUnit);
                        }
                    }
                }

                // Stats are recalculated on the copies after their positions are set.
                for ( Unit2 t : this.stageUnits ){
                    BattleUtil.recalcStats(t);
                }

                setTextWithFont(this.nameEdit, oldData.name);
            }
        } catch (Exception e) {
            // 情報なしのため初期状態で記録
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        GameState.stageCreateActivity = this;

        // 可変部分の初期化と設定
        UnitDao unitDao = new UnitDao(this.getApplicationContext());
        // The budget starts full: maxCost and remainingCost both take the armor cost, and mpTotal
        // takes the armor op.
        this.player = unitDao.findBaseLevel(null, GameState.userProfile.level);
        this.player.mpTotal = this.player.armor.op;
        this.player.maxCost = this.player.armor.cost;
        this.player.remainingCost = this.player.armor.cost;

        this.unitList = unitDao.queryStageUnits(null, null, null, null);
        for ( Unit2 t : this.unitList ){
            BattleUtil.recalcStats(t);
        }

        // 保存ボタンをクリックで一通りの処理を実行
        LinearLayout saveButton = (LinearLayout)this.findViewById(R.id.ll_stage_create);
        saveButton.setOnClickListener(new StageRegisterListener(this));

        this.unitSetLayout = (LinearLayout)this.findViewById(R.id.ll_unit_set);

        this.costText = (TextView)this.findViewById(R.id.txt_cost);
        this.setTextWithFont(this.costText, "COST /");

        TextView saveText = (TextView)this.findViewById(R.id.txt_stage_create);
        saveText.setTypeface(GameState.fontRegular);

        TextView unitSetText = (TextView)this.findViewById(R.id.txt_unit_set_label);
        unitSetText.setTypeface(GameState.fontRegular);

        Button returnButton = (Button)this.findViewById(R.id.btn_unit_return);
        returnButton.setOnClickListener(new StageReturnListener(this));

        this.unitSelectText = (TextView)this.findViewById(R.id.txt_unit_set_select);
        this.setTextWithFont(this.unitSelectText, "");

        this.unitImage = (ImageView)this.findViewById(R.id.img_unit);

        this.setupFooter();

        this.stageGlView = (StageCreateGLSurfaceView)findViewById(R.id.sv_battle);
        StageCreateRenderer renderer = new StageCreateRenderer();
        this.stageGlView.setRenderer(renderer);
    }

    /**
     * Each call posts a new StageRefreshRunnable to the main-thread handler.
     */
    public void postRefresh() {
        handler.post(new StageRefreshRunnable(this));
    }

    /**
     * The unit picked in the renderer's list becomes the unit shown in the panel.
     */
    public void onUnitSelectionChanged() {
        this.targetUnit = this.selectedUnit;
        postRefresh();
    }

    /**
     * Called by the renderer once its board is built.
     */
    public void onRendererReady() {
        postRefresh();
    }

    /**
     * Builds the selection line for targetUnit, which must be set first; unit id 7 becomes
     * unit_007 for the image lookup. Element id 10 shows - for ATK and SPD and gets no target
     * section, and flag true masks ATK, DEF and SPD as ???.
     */
    void setBadgeVisible(boolean flag){

        String unitId = String.format("%03d", this.targetUnit.element.id);
        this.unitImage.setImageResource(GameState.nameToIdMap.get("unit_" + unitId).intValue());

        String lv = "";
        String hp = "";
        String attack = "";
        String deffence = "";
        String speed = "";

        if(this.targetUnit.job != null){
            lv = this.targetUnit.job.lv.toString();
        }else{
            lv = this.targetUnit.accessory.unitLevel.toString();
        }
        hp = String.valueOf((int)this.targetUnit.critBonus);
        attack = this.targetUnit.hpFinal + "(" + this.targetUnit.rangeTotal + "%)";
        deffence = String.valueOf(this.targetUnit.moveTotal);
        // Example: cooldownTotal 30 and expTotal 0.25 give 70(250).
        speed = (100-this.targetUnit.cooldownTotal) + "(" + (int)(this.targetUnit.expTotal * 1000) + ")";

        if(this.targetUnit.element.id == 10){
            attack = "-";
            speed = "-";
        }

        if(flag){
            attack = "???";
            deffence = "???";
            speed = "???";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("LV:").append(lv).append("  ");
        sb.append(this.targetUnit.element.name).append("  ");
        sb.append("HP:").append(hp).append(" ");
        sb.append("ATK:").append(attack).append(" ");
        sb.append("DEF:").append(deffence).append(" ");
        sb.append("SPD:").append(speed).append(" ");

        if(this.targetUnit.element.id != 10){
            // The second target name is used when attackBonusA is 2 or more, or when it is 1 with
            // attackTotal at least 3; otherwise the first is used. The size part is attackTotal+1
            // by defenseTotal*2 plus element size, so attackTotal 2, defenseTotal 1 and size 1
            // read 3x3.
            String target = (targetUnit.attackBonusA<2 && !(targetUnit.attackBonusA==1 && targetUnit.attackTotal>=3)) ?
                    this.getResources().getStringArray(R.array.target_names)[0]
                    : this.getResources().getStringArray(R.array.target_names)[1];

            sb.append(" ").append(target).append("/")
                    .append(targetUnit.attackTotal+1).append("x")
                    .append(targetUnit.defenseTotal*2+targetUnit.element.size)
                    .append("(").append((int)targetUnit.attackCountTotal)
                    .append(this.getString(R.string.atk_cnt)).append(")");
        }

        this.unitSelectText.setText(sb.toString());
    }

	@Override
	public void onPause() {

		// The null check covers an onCreate that returned early before the GL view was found.
		if(this.stageGlView!=null){
            this.stageGlView.pause();
		}

		super.onPause();
	}

	@Override
	public void onResume() {

		if(this.stageGlView!=null){
            this.stageGlView.resume();
		}
		super.onResume();
	}

    @Override
    public void onDestroy() {
        try{
            this.releaseViews(this.findViewById(R.id.root));
        }catch(Exception e){
        }

        // The pause is posted after cleanup and runs after destruction. Swallowing cleanup errors
        // keeps the post from being skipped.
        this.uiHandler.post(new StagePauseRunnable(this));
        super.onDestroy();
    }

    @Override
    protected void createMenuMusic(){
        // Sets GameState.bgmPlayer to this screen's track.
        GameState.bgmPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.stage_position);
    }

}
