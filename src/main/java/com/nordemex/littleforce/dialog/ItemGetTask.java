/*
 * Runs the alchemy draw for AlchemyDialog. On a background thread, requestItem posts the user's
 * token and versions and parses the JSON reply with Gson, returning null on any exception.
 * applyResult then runs on the UI thread. For a usable result it marks the item as obtained or
 * raises its level, and deducts jems, in one SQLite transaction; it then shows the item and
 * refreshes the shop. For a null or NG result it dismisses the dialog and may show a toast.
 */
package com.nordemex.littleforce.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.api.ItemGetCreator;
import com.nordemex.littleforce.api.result.ItemGetResult;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.master.ItemDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * Requests an item draw in the background. It then updates the local DB, jems and the dialog on
 * the UI thread.
 */
class ItemGetTask extends AsyncTask {

    /**
     * The dialog whose context, activity and views the result is applied to.
     */
    final AlchemyDialog dialog;

    ItemGetTask(AlchemyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground(Object... args) {
        // The cast assumes the caller passed String arguments, as AlchemyDialog.fetchItem does.
        return requestItem((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((ItemGetResult)result);
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * アイテム取得リクエスト（ASYNC）
     */
    protected ItemGetResult requestItem(String... params) {

        ItemGetResult result = null;

        try {
            StringBuilder sb = new StringBuilder();

            // The body is form-encoded: token, app_ver (taken from appVersion) and mst_ver.
            sb.append("token=").append(GameState.userProfile.token).append("&");
            sb.append("app_ver=").append(GameState.appVersion).append("&");
            sb.append("mst_ver=").append(GameState.userProfile.masterVersion.toString());

            // 呼び出す
            String json = HttpUtil.request("https://game-api.example/api/item_get.php", sb.toString());
            Gson gson = new GsonBuilder().registerTypeAdapter(ItemGetResult.class, new ItemGetCreator()).create();

            // Network or parse failures land in the catch below and leave result null.
            result = gson.fromJson(json, ItemGetResult.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * アイテム結果を適用
     */
    protected void applyResult(ItemGetResult result) {
        // A null result (request or parse failure) and a status of NG both go to the else branch.
        if (result != null && !"NG".equals(result.status)) {

            // ---------------------
            // DBから取り出す
            // ---------------------
            ItemDao itemDao = new ItemDao(dialog.context);
            UserTable userTable = new UserTable(dialog.context);
            SQLiteDatabase db = DatabaseHelper.getInstance(dialog.context).getWritableDatabase();

            // Codes follow showItem: 1 newly obtained, 2 level up, 3 already at max.
            int outcome = 0;

            // The item update and the jem deduction commit together or not at all.
            db.beginTransaction();
            try {

                // 装備更新
                EquipmentRecord itemRecord = itemDao.findItemById(db, Integer.parseInt(result.result.id));
                // 新規アイテム
                if (itemRecord.getFlg == Constant.ITEM_GET_FLG_OFF) {
                    EquipmentRecord record = new EquipmentRecord();
                    record.id = Integer.parseInt(result.result.id);
                    record.getFlg = Constant.ITEM_GET_FLG_ON;
                    itemDao.updateItem(db, record);
                    outcome = 1;

                } else if (itemRecord.maxLv > itemRecord.level) {
                    // LV UP
                    outcome = 2;
                    EquipmentRecord record = new EquipmentRecord();
                    record.id = Integer.parseInt(result.result.id);
                    record.level = itemRecord.level + 1;
                    itemDao.updateItem(db, record);

                } else {
                    // MAX
                    outcome = 3;

                }

                // ジェム更新
                ShipmentRecord record = new ShipmentRecord();
                // The jem charge applies in all three outcomes, including when the item is already
                // at max level.
                record.userId = GameState.userProfile.userId;
                // Each draw costs 20 jems (Constant.CHANGE_ALCHEMY_JEM). For example, 50 becomes 30.
                record.priceB = GameState.userProfile.priceB - Constant.CHANGE_ALCHEMY_JEM;
                userTable.update(db, record);
                // Once the transaction is marked successful, endTransaction commits even if a
                // later step in this try throws, so a failure in showItem or refreshStatus does
                // not undo the writes.
                db.setTransactionSuccessful();

                // The in-memory jems change only after the transaction has been marked
                // successful.
                GameState.userProfile.priceB = record.priceB;

                // アイテムを表示
                dialog.showItem(itemDao.findItemById(null, Integer.parseInt(result.result.id)), outcome);

                // キャンセルの音を鳴らす
                SoundPlayer.playCancelSound();
                dialog.activity.refreshStatus();

            } catch (Exception e) {
                // An exception before setTransactionSuccessful rolls back both the item and the
                // jem writes.
                e.printStackTrace();

            } finally {
                db.endTransaction();
            }

            // Set after the transaction whether or not an exception occurred inside it.
            dialog.dismissable = true;

        } else {
            // ダイアログを閉じる
            dialog.dismiss();

            // The toast shows for a null result, with the fixed retry text, or when checkUpdate
            // returns false, using the server message in that case; a true checkUpdate suppresses
            // it.
            if (result == null || !dialog.activity.checkUpdate(result.app_up_flg, result.mst_up_flg)) {
                // アラートを表示
                Toast.makeText(dialog.context, (result == null ? "error try again" : result.message), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
