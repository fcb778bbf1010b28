/*
 * Registers a stage built in the editor with the server, posting on a background thread and
 * handling the outcome on the UI thread. doInBackground sends the query string of
 * GameState.stageCreateActivity.stageRequest and parses the reply with Gson through
 * StageRegisterCreator. onPostExecute reads that same request again to build the cached Stage, so
 * stageRequest must stay unchanged between the two steps. Success changes shared GameState (the
 * stage list and postStageNo).
 */
package com.nordemex.littleforce.view;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.StageRegisterCreator;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.api.child.stageget.Unit;
import com.nordemex.littleforce.api.query.StageRegisterRequest;
import com.nordemex.littleforce.api.result.StageRegisterResult;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Sends the stage built in the editor (stageRequest). On success it keeps the stage, with the code
 * that the server gave it, in the cached stage list, asks the stage screen to offer a post of it
 * when the player has a Twitter or Facebook id, and closes the editor.
 */
class StageRegisterTask extends AsyncTask<String, Void, StageRegisterResult> {
    final StageCreateRenderer renderer;

    StageRegisterTask(StageCreateRenderer _renderer) {
        this.renderer = _renderer;
    }

    /**
     * The params are ignored because the request body comes from the editor activity. Any
     * exception, from the network or from parsing, is printed and leaves the result null.
     */
    protected StageRegisterResult doInBackground(String... params) {
        StageRegisterResult stageRegisterResult = null;
        try {
            String json = HttpUtil.request("https://game.example/api/stage_register.php", GameState.stageCreateActivity.stageRequest.toQueryString());
            Gson gson = new GsonBuilder().registerTypeAdapter(StageRegisterResult.class, new StageRegisterCreator()).create();
            stageRegisterResult = gson.fromJson(json, StageRegisterResult.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stageRegisterResult;
    }

    protected void onPostExecute(StageRegisterResult result) {
        // A null result means sending or parsing failed, so the editor stays open with an error
        // message.
        if (result == null) {
            GameState.stageCreateActivity.showMessage(GameState.stageCreateActivity.getString(R.string.connection_error));
        } else if (!"NG".equals(result.status)) {
            StageRegisterRequest request = GameState.stageCreateActivity.stageRequest;
            Stage stage = new Stage();
            stage.no = request.number;
            stage.name = request.name;
            stage.lv = request.level;
            stage.code = result.result.code;
            stage.unit = new ArrayList<Unit>();
            // unitIds, posX and posY are parallel arrays read with one index, so posX and posY
            // need at least as many entries as unitIds.
            for (int i = 0; i < request.unitIds.length; i++) {
                Unit unit = new Unit();
                unit.unit_id = request.unitIds[i];
                unit.pos_x = request.posX[i];
                unit.pos_y = request.posY[i];
                stage.unit.add(unit);
            }
            // 同じ番号の古いステージと入れ替える
            for (int i = GameState.stageGetResult.result.stage.size() - 1; i >= 0; i--) {
                if (stage.no.equals(GameState.stageGetResult.result.stage.get(i).no)) {
                    GameState.stageGetResult.result.stage.remove(i);
                }
            }
            GameState.stageGetResult.result.stage.add(stage);
            // 連携済みならステージ画面で書き込みダイアログを表示する
            if (StringUtils.isNotEmpty(GameState.userProfile.twitterId) || StringUtils.isNotEmpty(GameState.userProfile.facebookId)) {
                GameState.postStageNo = Integer.valueOf(request.number);
            }
            // The editor closes only on success, so after a failure the player can retry.
            GameState.stageCreateActivity.finish();
        } else {
            // On "NG" the cached stage list is left untouched and only the update flags are
            // checked.
            GameState.stageCreateActivity.checkUpdate(result.app_up_flg, result.mst_up_flg);
        }
    }
}
