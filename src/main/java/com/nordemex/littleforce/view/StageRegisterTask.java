package com.nordemex.littleforce.view;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.StageRegisterCreator;
import com.nordemex.littleforce.api.result.StageRegisterResult;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

/**
 * Sends the stage built in the editor (stageRequest). On success it clears the cached stage list
 * and closes the editor.
 */
class StageRegisterTask extends AsyncTask<String, Void, StageRegisterResult> {
    final BattleRenderer renderer;

    StageRegisterTask(BattleRenderer _renderer) {
        this.renderer = _renderer;
    }

    protected StageRegisterResult doInBackground(String... params) {
        StageRegisterResult stageRegisterResult = null;
        try {
            String json = HttpUtil.request("https://game.example/api/stage_register.php", GameState.stageCreateActivity.stageRequest.toQueryString());
            Gson gson = new GsonBuilder().registerTypeAdapter(StageRegisterResult.class, new StageRegisterCreator()).create();
            stageRegisterResult = (StageRegisterResult) gson.fromJson(json, StageRegisterResult.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stageRegisterResult;
    }

    protected void onPostExecute(StageRegisterResult result) {
        if (result == null) {
            GameState.stageCreateActivity.showMessage(GameState.stageCreateActivity.getString(R.string.connection_error));
        } else if (!"NG".equals(result.status)) {
            // The online page reloads the list while it is null.
            GameState.stageGetResult = null;
            GameState.stageCreateActivity.finish();
        } else {
            GameState.stageCreateActivity.checkUpdate(result.app_up_flg, result.mst_up_flg);
        }
    }
}
