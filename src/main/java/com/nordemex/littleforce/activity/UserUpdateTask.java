/*
 * Sends the cached user profile to the server. On a successful reply, it stamps the local user row
 * with the current date and reloads the cache from the first user row. The whole run holds the
 * monitor of the profile object current when it starts, and it replaces GameState.userProfile with
 * a new object at the end.
 */
package com.nordemex.littleforce.activity;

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
 * ユーザー情報を更新する処理をバックグラウンドで実行するクラスです。
 */
class UserUpdateTask implements Runnable {

    /** 呼び出し元のアクティビティ */
    final BaseActivity activity;

    /**
     * コンストラクタ
     */
    UserUpdateTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The lock is taken on the object referenced at entry, so reassigning
        // GameState.userProfile below does not change which monitor this run holds.
        synchronized (GameState.userProfile) {
            UserUpdateResult result = null;
            try {
                StageDao stageDao = new StageDao(activity.getApplicationContext());
                // APIリクエストの生成
                UserUpdateRequest request = new UserUpdateRequest();
                request.token = GameState.userProfile.token;
                request.appVersion = GameState.appVersion;
                // A null in any of these profile fields throws NullPointerException on toString.
                // The catch then leaves result null, and run returns without any local write.
                request.masterVersion = GameState.userProfile.masterVersion.toString();
                request.level = GameState.userProfile.level.toString();
                request.gems = GameState.userProfile.priceB.toString();
                request.money = GameState.userProfile.priceD.toString();
                request.adFlag = GameState.userProfile.weightB.toString();
                request.speedFlag = GameState.userProfile.countA.toString();
                request.reviewFlag = GameState.userProfile.reviewFlag.toString();
                request.levelLimit = GameState.userProfile.countB.toString();
                // stageId sends the highest stored stage id from StageDao, read with a null
                // database argument.
                request.stageId = stageDao.getMaxId(null).toString();
                request.osVersion = Build.VERSION.RELEASE;
                // ユーザー情報の更新
                String json = HttpUtil.request("https://api.example/api/user_update.php", request.toQueryString());
                // JSON形式の変換
                result = new GsonBuilder().registerTypeAdapter(UserUpdateResult.class, new UserUpdateCreator()).create()
                        .fromJson(json, UserUpdateResult.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A failed request and an NG status both return before the local write, so
            // lastUpdateDate advances only after the server accepted the update.
            if (result == null || "NG".equals(result.status)) {
                return;
            }
            UserTable userTable = new UserTable(activity.getApplicationContext());
            ShipmentRecord userRecord = new ShipmentRecord();
            userRecord.userId = GameState.userProfile.userId;
            userRecord.lastUpdateDate = new Date();
            // ユーザー情報更新（更新日）
            userTable.update(null, userRecord);
            // キャッシュへの反映
            GameState.userProfile = userTable.selectAll(null).get(0);
        }
    }

}
