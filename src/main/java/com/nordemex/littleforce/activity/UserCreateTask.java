/*
 * Registers a new user with the server and stores the result as the local user row. The background
 * step registers for push messaging, builds a query of app, master, device and locale details,
 * sends it and parses the JSON reply into UserUpdateResult. On the UI thread a null or NG result
 * shows a short toast; otherwise a user row with starting values is inserted, AppUtil.initialize
 * runs and the stage screen opens. The main activity is reached through the start listener that
 * created the task.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.api.UserUpdateCreator;
import com.nordemex.littleforce.api.query.BaseRequest;
import com.nordemex.littleforce.api.result.UserUpdateResult;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.AppUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * ユーザー登録(API) 非同期処理
 */
class UserCreateTask extends AsyncTask {
    
    /** ゲームスタート リスナー */
    final StartButtonListener startListener;
    
    /**
     * コンストラクタ
     * @param startListener ゲームスタート リスナー
     */
    UserCreateTask(StartButtonListener startListener) {
        this.startListener = startListener;
    }

    /**
     * バックグラウンド処理
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    @Override
    protected Object doInBackground(Object... params) {
        return requestUserCreate();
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
    protected UserUpdateResult requestUserCreate(String... params) {
        UserUpdateResult ret = null;
        try {
            // Push registration runs before the query is built, ahead of the read of
            // pushRegistrationId.
            startListener.mainActivity.registerGcm();
            
            // APIアクセス
            StringBuilder query = new StringBuilder();
            query.append("&app_ver=").append(GameState.appVersion);
            query.append("&mst_ver=").append(startListener.mainActivity.serverMasterVersion);
            // The push_id parameter is left out entirely when the registration id is empty or
            // null.
            if (StringUtils.isNotEmpty(GameState.pushRegistrationId)) {
                query.append("&push_id=").append(GameState.pushRegistrationId);
            }
            // device is always sent as 0.
            query.append("&device=").append(0);
            query.append("&udid=").append(Settings.Secure.getString(startListener.mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Only model goes through BaseRequest.appendParam, with true as its last argument; the
            // other parameters are appended directly.
            BaseRequest.appendParam(query, "model", Build.MODEL, true);
            query.append("&os_ver=").append(Build.VERSION.RELEASE);
            query.append("&language=").append(startListener.mainActivity.getResources().getConfiguration().locale.getLanguage());
            query.append("&country=").append(startListener.mainActivity.getResources().getConfiguration().locale.getCountry());
            String retJson = HttpUtil.request("https://game.example/api/user_update.php", query.toString());
            
            // 結果をJSON変換
            ret = new GsonBuilder()
                    .registerTypeAdapter(UserUpdateResult.class, new UserUpdateCreator())
                    .create().fromJson(retJson, UserUpdateResult.class);
            
        } catch (Exception e) {
            // Any failure, network or parsing, leaves ret null, which saveNewUser reports with the
            // text error.
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * バックグラウンド処理後の処理
     * @param result APIからのレスポンス
     */
    protected void saveNewUser(UserUpdateResult result) {
        // A null result shows the literal text error; an NG status shows the server's message.
        if (result == null || "NG".equals(result.status)) {
            Toast.makeText(startListener.mainActivity.getApplicationContext(), result == null ? "error" : result.message, Toast.LENGTH_SHORT).show();
            return;
        }

        UserTable userTable = new UserTable(startListener.mainActivity.getApplicationContext());
        ShipmentRecord shipment = new ShipmentRecord();
        // The server's id arrives as a string and must parse as an integer.
        shipment.userId = Integer.parseInt(result.result.id);
        shipment.token = result.result.token;
        shipment.code = result.result.code;
        
        // A new user starts at level 1 with 6 food, sound and push flags on, zero exp and
        // counters, and every date set to now.
        shipment.pushFlag = 1;
        shipment.level = 1;
        shipment.priceB = 0;
        shipment.exp = 0;
        shipment.priceD = 0;
        shipment.food = 6;
        shipment.foodDate = new Date();
        
        shipment.soundFlag = 1;
        shipment.weightB = 0;
        shipment.countA = 0;
        shipment.countB = 0;
        shipment.mailId = 0;
        // serverMasterVersion is the value the version check stored from the server reply.
        shipment.masterVersion = Integer.parseInt(startListener.mainActivity.serverMasterVersion);
        
        shipment.language = startListener.mainActivity.getResources().getConfiguration().locale.getLanguage();
        shipment.country = startListener.mainActivity.getResources().getConfiguration().locale.getCountry();
        shipment.reviewFlag = 0;
        shipment.reviewDate = new Date();
        shipment.loginDate = new Date();
        shipment.loginDays = 0;
        shipment.lastUpdateDate = new Date();
        userTable.insert(null, shipment);
        
        // The user row is inserted before AppUtil.initialize runs and before the stage activity
        // starts.
        AppUtil.initialize(startListener.mainActivity.getApplicationContext());
        startListener.mainActivity.startStageActivity();
    }

    /**
     * バックグラウンド処理後に実行
     * @param result APIのレスポンス
     */
    @Override
    protected void onPostExecute(Object result) {
        saveNewUser((UserUpdateResult) result);
    }

}
