/*
 * Fetches master data as SQL text for the device language and rebuilds the local master tables
 * from it. onPostExecute clears the five master tables and runs each line in one transaction,
 * committing only when an EOF line is found. On success the user's stored master version is set to
 * the server's, then control goes either to the version check when there is no user profile or to
 * enabling the start button; on failure the update retry button appears. The wait dialog is hidden
 * in every case.
 */
package com.nordemex.littleforce.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

/**
 * API呼び出し(マスタデータ) 非同期処理
 */
class MasterDataLoadTask extends AsyncTask {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    MasterDataLoadTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * バックグラウンド処理
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    @Override
    protected Object doInBackground(Object... params) {
        return requestMasterData((String[])params);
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
    protected String requestMasterData(String... params) {
        // The locale's language code, for example en, is sent as the language parameter.
        return HttpUtil.request("https://game.example/api/master_get.php?language=" + mainActivity.getResources().getConfiguration().locale.getLanguage());
    }
    
    /**
     * バックグラウンド処理後の処理
     * @param result APIからのレスポンス
     */
    protected void importMasterData(String result) {
        // 改行コードで分割して配列にする
        String lineArray[] = result.split("\r\n");
        
        // マスタデータ更新処理
        boolean failFlg = true;
        SQLiteDatabase db = DatabaseHelper.getInstance(mainActivity.getApplicationContext()).getWritableDatabase();
        try {
            db.beginTransaction();
            
            // 既存のマスタデータを削除する
            db.execSQL("DELETE FROM M_BASE");
            db.execSQL("DELETE FROM M_DEPLOY");
            db.execSQL("DELETE FROM M_LV");
            db.execSQL("DELETE FROM M_ORDER");
            db.execSQL("DELETE FROM M_UNIT");
            
            // 取得したSQLを実行する
            for (int i = 0 ; i < lineArray.length ; ++i) {
                if (StringUtils.isBlank(lineArray[i])) {
                    continue;
                } else if ("EOF".equals(lineArray[i].trim())) {
                    failFlg = false; // EOFに到達した場合のみ成功
                    break;
                }
                try {
                    // Statements failing with SQLiteException are skipped, and the import can
                    // still commit.
                    db.execSQL(lineArray[i]);
                } catch (SQLiteException e) {
                    // 失敗したSQLは無視する
                }
            }
            // Without EOF the thrown exception skips setTransactionSuccessful, so endTransaction
            // restores the deleted rows too.
            if (failFlg) {
                throw new Exception();
            }

            // 現在のマスタデータバージョンをユーザーテーブルにも反映しておく
            if (GameState.userProfile != null) {
                // Only userId and masterVersion are set on the record passed to update, together
                // with the open db handle.
                UserTable userTable = new UserTable(mainActivity.getApplicationContext());
                ShipmentRecord shipment = new ShipmentRecord();
                shipment.userId = GameState.userProfile.userId;
                // serverMasterVersion must parse as an integer; otherwise NumberFormatException
                // reaches the catch block and the whole import rolls back.
                shipment.masterVersion = Integer.parseInt(mainActivity.serverMasterVersion);
                userTable.update(db, shipment);
                GameState.userProfile.masterVersion = shipment.masterVersion;
            }

            db.setTransactionSuccessful();
            
            // ユーザーテーブル無し(初回起動時)の場合
            if (GameState.userProfile == null) {
                // With no profile there is no user row yet, so the flow continues to the version
                // check instead of enabling start.
                mainActivity.fetchVersionInfo();
            
            // ユーザーテーブル有りの場合
            } else {
                mainActivity.startButton.setEnabled(true);
                mainActivity.startButton.setText("GAME START");
                mainActivity.setStartClickListener();
            }
            
        } catch (Exception e) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            mainActivity.showRetryButtonForUpdate();
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // Hiding the wait dialog here covers success and failure alike.
            mainActivity.hideWaitDialog();
        }
    }
    
    /**
     * バックグラウンド処理後に実行
     * @param result APIのレスポンス
     */
    @Override
    protected void onPostExecute(Object result) {
        importMasterData((String) result);
    }

}
