/*
 * Deletes one online stage on the server in the background. doInBackground sends a
 * StageRegisterRequest through HttpUtil.request with the session token, versions, stage number and
 * a delete flag of "1". The reply is parsed with a Gson set up with StageRegisterCreator.
 * onPostExecute runs on the UI thread and routes the outcome: success refetches the stage list, an
 * NG status goes to the activity's update check, and a null result shows a failure toast.
 */
package com.nordemex.littleforce.dialog;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.StageRegisterCreator;
import com.nordemex.littleforce.api.query.StageRegisterRequest;
import com.nordemex.littleforce.api.result.StageRegisterResult;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

class StageDeleteTask extends AsyncTask<String, Void, StageRegisterResult> {
    final ConfirmDeleteClickListener owner;
    private final int stageNo;

    StageDeleteTask(ConfirmDeleteClickListener _owner, int _stageNo) {
        this.owner = _owner;
        this.stageNo = _stageNo;
    }

    /**
     * Nothing to prepare before the request.
     */
    protected void onPreExecute() {
    }

    protected StageRegisterResult doInBackground(String... params) {
        return request(params);
    }

    protected void onPostExecute(StageRegisterResult result) {
        handleResult(result);
    }

    protected StageRegisterResult request(String... params) {
        // Stays null if any step below throws, so onPostExecute receives null for both network and
        // parse failures. Gson's fromJson also returns null for an empty body.
        StageRegisterResult stageRegisterResult = null;
        try {
            StageRegisterRequest deckSaveRequest = new StageRegisterRequest();
            deckSaveRequest.token = GameState.userProfile.token;
            deckSaveRequest.appVersion = GameState.appVersion;
            // Any exception here, such as a null masterVersion, is caught below and ends as a null
            // result.
            deckSaveRequest.masterVersion = GameState.userProfile.masterVersion.toString();
            deckSaveRequest.number = String.valueOf(this.stageNo);
            // "1" marks this register call as a delete.
            deckSaveRequest.deleteFlag = "1";
            String json = HttpUtil.request("https://game.example/api/stage_register.php", deckSaveRequest.toQueryString());
            Gson gson = new GsonBuilder().registerTypeAdapter(StageRegisterResult.class, new StageRegisterCreator()).create();
            stageRegisterResult = gson.fromJson(json, StageRegisterResult.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stageRegisterResult;
    }

    protected void handleResult(StageRegisterResult result) {
        // Every status other than "NG", null included, counts as success.
        if (result != null && !"NG".equals(result.status)) {
            // Cleared before fetchStageData, so the cache no longer holds the deleted stage while
            // the refetch runs.
            GameState.stageGetResult = null;
            // The chain goes ConfirmDeleteClickListener, then DeleteStageClickListener, then
            // OnlineStageEditDialog, then its StageActivity. The dialog was dismissed earlier but
            // its reference is still held.
            this.owner.owner.owner.activity.fetchStageData();
        } else if (result != null) {
            // The server's app and master update flags are passed as they are, to let the activity
            // decide on an update.
            this.owner.owner.owner.activity.checkUpdate(result.app_up_flg, result.mst_up_flg);
        } else {
            // 通信失敗は取得失敗をトースト表示する
            Toast.makeText(this.owner.owner.owner.activity.getApplicationContext(), this.owner.owner.owner.activity.getString(R.string.data_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
