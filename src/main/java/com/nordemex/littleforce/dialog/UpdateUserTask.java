/*
 * Sends the new push-notice flag to the server in the background and saves it to the local user
 * table if the reply is accepted. Before the request starts, the UI thread writes noticeState into
 * the shared profile, refreshes the button and disables it. After the reply, the button is enabled
 * again.
 */
package com.nordemex.littleforce.dialog;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.api.UserUpdateCreator;
import com.nordemex.littleforce.api.result.UserUpdateResult;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

/**
 * Raw AsyncTask; the parameter, progress and result types are all Object and are cast in each
 * callback.
 */
class UpdateUserTask extends AsyncTask {

    final NoticeToggleListener listener;

    UpdateUserTask(NoticeToggleListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The caller passes a String[], which arrives as the params array itself, so the cast
        // holds.
        return requestUpdate((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((UserUpdateResult) result);
    }

    @Override
    protected void onPreExecute() {
        // Applied on the UI thread before the request, so the button shows the new state at once.
        GameState.userProfile.pushFlag = listener.dialog.noticeState;
        listener.dialog.refreshNoticeButton();
        // Disabled to block repeated taps until applyResult runs.
        listener.dialog.noticeButton.setEnabled(false);
    }

    protected UserUpdateResult requestUpdate(String... params) {

        UserUpdateResult result = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Form-encoded body with the token, the app and master versions, and the target push
            // flag.
            sb.append("token=").append(GameState.userProfile.token);
            sb.append("&app_ver=").append(GameState.appVersion);
            sb.append("&mst_ver=").append(GameState.userProfile.masterVersion);
            sb.append("&push_flg=").append(listener.dialog.noticeState);
            String json = HttpUtil.request("https://game-api.example/api/user_update.php", sb.toString());
            // Parsing goes through the UserUpdateCreator adapter registered for UserUpdateResult.
            Gson gson = new GsonBuilder().registerTypeAdapter(UserUpdateResult.class, new UserUpdateCreator())
                    .create();
            result = gson.fromJson(json, UserUpdateResult.class);
        } catch (Exception e) {
            // Any network or parse failure is printed and leads to a null result.
            e.printStackTrace();
        }
        return result;
    }

    protected void applyResult(UserUpdateResult response) {

        // The button is enabled again whether or not the update succeeded.
        listener.dialog.noticeButton.setEnabled(true);
        // On a null or "NG" reply, nothing is saved locally, but the in-memory pushFlag keeps the
        // value set in onPreExecute.
        if (response == null || "NG".equals(response.status)) {
            return;
        }
        // ユーザー情報保存
        UserTable table = new UserTable(listener.dialog.context);
        ShipmentRecord dto = new ShipmentRecord();
        dto.userId = GameState.userProfile.userId;
        dto.pushFlag = listener.dialog.noticeState;
        // The flag is saved to the user table only after the server accepts it.
        table.update(null, dto);
    }
}
