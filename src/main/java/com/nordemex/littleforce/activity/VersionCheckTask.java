/*
 * Fetches version information from the server and decides the next start-up step. On success it
 * stores the server master version and review day count, then shows the app update dialog, starts
 * a data download when the local master version is behind, or enables the start button. A failed
 * fetch with no user profile shows a connection error and closes the activity; with a profile it
 * does nothing further.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.VersionGetCreator;
import com.nordemex.littleforce.api.result.VersionGetResult;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

/**
 * API呼び出し(バージョン情報) 非同期処理
 */
class VersionCheckTask extends AsyncTask {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    VersionCheckTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * バックグラウンド処理
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    @Override
    protected Object doInBackground(Object... params) {
        return requestVersion((String[])params);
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
    protected VersionGetResult requestVersion(String... params) {
        VersionGetResult ret = null;
        try {
            // APIアクセス
            String retJson = HttpUtil.request("https://game.example/api/version_get.php");
            
            // 結果をJSON変換
            ret = new GsonBuilder()
                    .registerTypeAdapter(VersionGetResult.class, new VersionGetCreator())
                    .create().fromJson(retJson, VersionGetResult.class);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * バックグラウンド処理後の処理
     * @param result APIからのレスポンス
     */
    protected void applyVersion(VersionGetResult result) {
        // Reset to 5 on every call; kept when the fetch fails or review_day_cnt does not parse.
        GameState.reviewDays = 5;
        
        // 取得成功時
        if (result != null && result.result != null) {
            // Stored on the activity, where the master import and user creation later parse it as
            // an integer.
            mainActivity.serverMasterVersion = result.result.master;
            try {
                GameState.reviewDays = Integer.valueOf(result.result.review_day_cnt);
            } catch (Exception e) {
                // 数値でない場合は既定値のまま
            }
            
            // アプリバージョン判定
            if (StringUtils.isNotEmpty(GameState.appVersion) && Integer.parseInt(GameState.appVersion) < Integer.parseInt(result.result.android)) {
                // アプリ アップデート
                mainActivity.showUpdateDialog();
                
            // マスタ内容判定
            } else if (GameState.userProfile != null && GameState.userProfile.masterVersion.intValue() < Integer.parseInt(mainActivity.serverMasterVersion)) {
            	// Reached only when the app is current: for instance appVersion 12 against android
            	// 12 passes the update check, and then a local masterVersion of 3 below server
            	// master 4 leads here.
            	mainActivity.fetchCreateData();
                
            // データ更新なし
            } else {
                // Also reached with no user profile, because the master comparison requires one.
                mainActivity.startButton.setEnabled(true);
                mainActivity.startButton.setText("GAME START");
                mainActivity.setStartClickListener();
            }
            
        // 取得失敗時
        } else if (GameState.userProfile == null) {
            // Only when no profile exists; with a profile, a failed fetch leaves the start button
            // as it was.
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            mainActivity.finish();
        }
    }
    
    /**
     * バックグラウンド処理後に実行
     * @param result APIのレスポンス
     */
    @Override
    protected void onPostExecute(Object result) {
        applyVersion((VersionGetResult) result);
    }

}
