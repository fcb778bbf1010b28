/*
 * Runs when deletion of an online stage is confirmed. It starts a StageDeleteTask for the stage
 * number and at once closes both the edit dialog and the confirmation dialog, without waiting for
 * the server reply.
 */
package com.nordemex.littleforce.dialog;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.nordemex.littleforce.api.result.StageRegisterResult;
import com.nordemex.littleforce.util.SoundPlayer;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteStageClickListener owner;
    private final int stageNo;

    ConfirmDeleteClickListener(DeleteStageClickListener _owner, int _stageNo) {
        this.owner = _owner;
        this.stageNo = _stageNo;
    }

    public void onClick(View v) {
        SoundPlayer.playClickSound();
        AsyncTask<String, Void, StageRegisterResult> task = new StageDeleteTask(this, this.stageNo);
        // From API 13, the thread-pool executor runs this task in parallel rather than queued
        // behind other AsyncTasks on the default serial executor. Older versions use plain
        // execute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // StageDeleteTask does not read the empty-string argument.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        else {
            task.execute("");
        }
        // owner.owner is the OnlineStageEditDialog. Closing it here does not stop the task, which
        // still reaches the activity through this listener chain when it finishes.
        this.owner.owner.dismiss();
        if (this.owner.owner.actionDialog != null) {
            this.owner.owner.actionDialog.dismiss();
        }
    }
}
