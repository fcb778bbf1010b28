/*
 * Sends the current user's progress to the server in the background and, if the server accepts it,
 * stamps the local user row with a new last-update time. The request copies token, versions,
 * level, currency values, flags and a stage id from GameState and the stage table into a
 * UserUpdateRequest. Any exception during the request yields a null result, and a null or NG
 * result leaves local data untouched; nothing else from the reply is used.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.api.UserUpdateCreator;
import com.nordemex.littleforce.api.query.UserUpdateRequest;
import com.nordemex.littleforce.api.result.UserUpdateResult;
import com.nordemex.littleforce.database.master.StageDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import java.util.Date;

/**
 * ユーザー情報更新 非同期処理
 */
class UserUpdateSyncTask extends AsyncTask {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    UserUpdateSyncTask(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    /**
     * バックグラウンド処理
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Params are cast to String[] and passed on; requestUserUpdate does not use them.
        return requestUserUpdate((String[])params);
    }

    /**
     * バックグラウンド処理の前
     */
    @Override
    protected void onPreExecute() {
        // 処理なし
    }

    /**
     * バックグラウンド処理 API呼び出し
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    protected UserUpdateResult requestUserUpdate(String... params) {
        UserUpdateResult ret = null;
        try {
            StageDao stageDao = new StageDao(battleActivity.getApplicationContext());
            
            // APIアクセス
            UserUpdateRequest query = new UserUpdateRequest();
            query.token = GameState.userProfile.token;
            query.appVersion = GameState.appVersion;
            // GameState.userProfile and these fields must be non-null; otherwise the exception is
            // caught below and the task result is null.
            query.masterVersion = GameState.userProfile.masterVersion.toString();
            query.level = GameState.userProfile.level.toString();
            // Profile fields priceB, priceD, weightB, countA and countB are sent under the names
            // gems, money, adFlag, speedFlag and levelLimit.
            query.gems = GameState.userProfile.priceB.toString();
            query.money = GameState.userProfile.priceD.toString();
            query.adFlag = GameState.userProfile.weightB.toString();
            query.speedFlag = GameState.userProfile.countA.toString();
            query.levelLimit = GameState.userProfile.countB.toString();
            // stageId is the value stageDao.getMaxId(null) returns, converted with toString.
            query.stageId = stageDao.getMaxId(null).toString();
            query.osVersion = Build.VERSION.RELEASE;
            // Posts to the same endpoint UserCreateTask uses for registration, with the query
            // built by toQueryString.
            String retJson = HttpUtil.request("https://game.example/api/user_update.php", query.toQueryString());
            
            // 結果をJSON変換
            ret = new GsonBuilder()
                    .registerTypeAdapter(UserUpdateResult.class, new UserUpdateCreator())
                    .create().fromJson(retJson, UserUpdateResult.class);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * バックグラウンド処理後の処理
     * @param result APIからのレスポンス
     */
    protected void applyUserUpdate(UserUpdateResult result) {
        // Failure is silent: no toast, and lastUpdateDate stays unchanged.
        if (result == null || "NG".equals(result.status)) {
            return;
        }

        UserTable userTable = new UserTable(battleActivity.getApplicationContext());
        
        // Only userId and lastUpdateDate are set on the record passed to update.
        ShipmentRecord shipment = new ShipmentRecord();
        shipment.userId = GameState.userProfile.userId;
        shipment.lastUpdateDate = new Date();
        userTable.update(null, shipment);
        
        // The in-memory profile receives the same Date object written to the table, so both hold
        // the same time.
        GameState.userProfile.lastUpdateDate = shipment.lastUpdateDate;
    }
    
    /**
     * バックグラウンド処理後に実行
     * @param result APIのレスポンス
     */
    @Override
    protected void onPostExecute(Object result) {
        applyUserUpdate((UserUpdateResult) result);
    }

}
