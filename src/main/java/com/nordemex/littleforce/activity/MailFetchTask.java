/*
 * Fetches new mail on a background thread and stores it on the main thread. doInBackground builds
 * a query from the cached GameState.userProfile and parses the JSON reply into a MailGetResult.
 * onPostExecute then writes each mail as a row in one database transaction, saves the highest
 * stored mail id in the user row, reloads the cached profile and has the StageActivity refresh its
 * mail state. A failed or NG reply writes nothing, but an NG reply still passes its update flags
 * to checkUpdate.
 */
package com.nordemex.littleforce.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.api.MailGetCreator;
import com.nordemex.littleforce.api.child.MailGet;
import com.nordemex.littleforce.api.result.MailGetResult;
import com.nordemex.littleforce.database.master.MailDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;

/**
 * メールを取得する処理をスレッドで実行するクラスです。
 */
class MailFetchTask extends AsyncTask {

    /** 呼び出し元のアクティビティ */
    final StageActivity activity;

    /**
     * コンストラクタ
     */
    MailFetchTask(StageActivity activity) {
        this.activity = activity;
    }

    /**
     * メール取得処理のスレッド化
     */
    @Override
    protected Object doInBackground(Object... params) {
        // fetchMail reads every request value from GameState, so the arguments given to execute do
        // not change the request.
        return fetchMail((String[]) params);
    }

    /**
     * メール情報の格納処理
     */
    @Override
    protected void onPostExecute(Object result) {
        applyMailResult((MailGetResult) result);
    }

    /**
     * メール取得処理の事前処理
     */
    @Override
    protected void onPreExecute() {
    }

    /**
     * メール情報を取得します。
     * 
     * @param params パラメータ
     * @return APIからのレスポンス
     */
    protected MailGetResult fetchMail(String... params) {
        // Stays null when the request or the JSON parsing throws, and applyMailResult treats null
        // as a failure.
        MailGetResult result = null;
        try {
            // APIリクエストの生成
            StringBuilder builder = new StringBuilder();
            builder.append("?token=").append(GameState.userProfile.token);
            builder.append("&app_ver=").append(GameState.appVersion);
            builder.append("&mst_ver=").append(GameState.userProfile.masterVersion);
            // mail_id carries mailId, which is rewritten from the highest stored mail id after
            // each successful apply.
            builder.append("&mail_id=").append(GameState.userProfile.mailId);

            // メール情報の取得
            String json = HttpUtil.request("https://api.example/api/mail_get.php" + builder.toString());

            // JSON形式の変換
            result = new GsonBuilder().registerTypeAdapter(MailGetResult.class, new MailGetCreator()).create()
                    .fromJson(json, MailGetResult.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * メール情報をデータベースへ反映します。
     * 
     * @param result APIからのレスポンス
     */
    protected void applyMailResult(MailGetResult result) {
        // A missing result and an NG status both stop here before GameState.mailFetched is set, so
        // a failed fetch leaves that flag unchanged.
        if (result == null || "NG".equals(result.status)) {
            if (result != null) {
                // Only an NG reply has app and master update flags to hand to checkUpdate; a null
                // result has none.
                activity.checkUpdate(result.app_up_flg, result.mst_up_flg);
            }
            return;
        }

        GameState.mailFetched = true;

        // メール情報の取得
        if (result.result.size() == 0) {
            // With an empty list nothing is written, and mailId and the mail state stay as they
            // were.
            return;
        }

        // データベースの更新
        MailDao mailDao = new MailDao(activity.getApplicationContext());
        UserTable userTable = new UserTable(activity.getApplicationContext());
        EventRecord mailRecord = new EventRecord();
        ShipmentRecord userRecord = new ShipmentRecord();
        SQLiteDatabase database = DatabaseHelper.getInstance(activity.getApplicationContext()).getWritableDatabase();
        try {
            database.beginTransaction();
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // Integer.valueOf on the id and the amounts lies outside the inner try, so a
            // non-numeric value reaches the outer catch and rolls back the whole batch, not just
            // that mail.
            for (MailGet mail : result.result) {
                // メール情報の設定
                mailRecord.eventId = Integer.valueOf(mail.id);
                mailRecord.eventName = mail.title;
                // Windows line breaks are turned into plain newlines, for example "a\r\nb" becomes
                // "a\nb".
                mailRecord.eventNote = StringUtils.replace(mail.comment, "\r\n", "\n");
                mailRecord.eventOwner = mail.jem != null ? Integer.valueOf(mail.jem) : null;
                mailRecord.eventGroup = mail.money != null ? Integer.valueOf(mail.money) : null;
                mailRecord.eventVersion = mail.ad_flg != null ? Integer.valueOf(mail.ad_flg) : null;
                // A failing insert is swallowed, so that mail is skipped and the rest are still
                // written in the same transaction.
                try {
                    // メール情報の更新
                    mailDao.insert(database, mailRecord, format);
                } catch (Exception ex) {
                }
                mailRecord = new EventRecord();
            }

            // 最終IDの更新
            int countC = mailDao.getMaxId(database);
            // The highest id now in the table, not the number of mails in this reply, becomes the
            // mail_id that the next fetchMail sends.
            userRecord.userId = GameState.userProfile.userId;
            userRecord.mailId = countC;
            userTable.update(database, userRecord);
            // キャッシュに持つユーザー情報の更新
            GameState.userProfile = userTable.selectAll(database).get(0);

            // The transaction commits only when this line is reached. Any exception above skips
            // it, so endTransaction rolls back every insert and the user update.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning here also skips updateMailState, so the mail state is refreshed only after
            // a committed write.
            return;
        } finally {
            database.endTransaction();
        }

        // メール状態の更新
        activity.updateMailState();
    }
}
