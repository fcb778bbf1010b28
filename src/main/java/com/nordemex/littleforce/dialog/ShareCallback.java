/*
 * Reports the outcome of a share request made from StageWriteDialog. It shows a MessageDialog
 * built on the owner's activity and takes its strings from the owner's context.
 */
package com.nordemex.littleforce.dialog;

import com.facebook.Request;
import com.facebook.Response;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

/**
 * 共有完了コールバック
 */
class ShareCallback implements Request.Callback {

    /**
     * A value of 1 puts the Twitter label in the finish message; any other value puts the facebook
     * label.
     */
    private final int shareType;

    final StageWriteDialog owner;

    ShareCallback(StageWriteDialog owner, int type) {
        this.owner = owner;
        shareType = type;
    }

    /**
     * An error shows the connection error. On success, the finish message is shown only when
     * owner.activity is set.
     */
    @Override
    public void onCompleted(Response response) {
        // Any non-null error on the response counts as a failure.
        if (response.getError() != null) {

            // エラー処理
            MessageDialog dialog = new MessageDialog(owner.activity, GameState.screenWidth, GameState.screenHeight);
            dialog.setMessage(owner.context.getString(R.string.connection_error));
            dialog.show();

        } else {
            // 正常終了

            if (owner.activity != null) {
                // 完了メッセージを表示
                MessageDialog dialog = new MessageDialog(owner.activity, GameState.screenWidth, GameState.screenHeight);
                // write_finish is formatted with the service label that shareType selects.
                dialog.setMessage(owner.context.getString(R.string.write_finish,
                        (shareType == 1 ? "Twitter" : "facebook")));
                dialog.show();
            }
        }
    }
}
