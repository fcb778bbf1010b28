/*
 * Downloads a script of SQL statements in the background and runs it against the local database on
 * the UI thread. onPreExecute shows the wait dialog and disables the start button, doInBackground
 * fetches the text, and onPostExecute splits it into lines and executes them in one transaction.
 * The data is committed only when the response holds an EOF line, after which the activity goes on
 * to fetch master data; otherwise a connection error toast and the retry button appear.
 */
package com.nordemex.littleforce.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

/**
 * データ作成 非同期処理
 */
class CreateDataLoadTask extends AsyncTask {
    
    /** メインメニュー */
    final MainActivity mainActivity;
    
    /**
     * コンストラクタ
     * @param mainActivity メインメニュー
     */
    CreateDataLoadTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * バックグラウンド処理
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    @Override
    protected Object doInBackground(Object... params) {
        // The params array is cast to String[]; requestCreateData does not use it.
        return requestCreateData((String[])params);
    }

    /**
     * バックグラウンド処理の前
     */
    @Override
    protected void onPreExecute() {
    	mainActivity.showWaitDialog(mainActivity.getString(R.string.data_loading));
        mainActivity.startButton.setEnabled(false);
    }

    /**
     * バックグラウンド処理 API呼び出し
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    protected String requestCreateData(String... params) {
        return HttpUtil.request("https://game.example/api/create_get.php");
    }
    
    /**
     * バックグラウンド処理後の処理
     * @param result APIからのレスポンス
     */
    protected void importCreateData(String result) {
        // 改行コードで分割して配列にする
    	String lineArray[] = result.split("\r\n");
        
    	// Stays true unless an EOF line is reached, so a response cut off before EOF counts as
    	// failure.
    	boolean failFlg = true;
        SQLiteDatabase db = DatabaseHelper.getInstance(mainActivity.getApplicationContext()).getWritableDatabase();
        try {
            db.beginTransaction();
            
            // 取得したSQLを実行する
            for (int i = 0 ; i < lineArray.length ; ++i) {
                // Blank lines are skipped, and lines after EOF are never run.
                if (StringUtils.isBlank(lineArray[i])) {
                    continue;
                } else if ("EOF".equals(lineArray[i].trim())) {
                    failFlg = false; // EOFに到達した場合のみ成功
                    break;
                }
                try {
                    // A statement that throws SQLiteException is skipped and the rest still run in
                    // the same transaction.
                    db.execSQL(lineArray[i]);
                } catch (SQLiteException e) {
                    // 失敗したSQLは無視する
                }
            }
            if (failFlg) {
                // Throwing jumps to the catch block, so setTransactionSuccessful is never reached
                // and endTransaction rolls back every statement already run.
                throw new Exception();
            }

            db.setTransactionSuccessful();
            
            // Runs after the transaction is marked successful but before endTransaction in the
            // finally block commits it.
            mainActivity.fetchMasterData();
            
        } catch (Exception e) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            mainActivity.showRetryButton();
            mainActivity.hideWaitDialog();
            e.printStackTrace();
        } finally {
            // Commits if marked successful, otherwise rolls back; runs on both paths.
            db.endTransaction();
        }
    }

    /**
     * バックグラウンド処理後に実行
     * @param result APIのレスポンス
     */
    @Override
    protected void onPostExecute(Object result) {
        importCreateData((String) result);
    }

}
