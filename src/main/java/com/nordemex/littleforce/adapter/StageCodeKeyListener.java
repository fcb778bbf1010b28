/*
 * Turns an Enter release in the stage-code field into a stage fetch: an empty code shows an error
 * message, and any other code is stored on the activity before a StageChallengeTask runs.
 */
package com.nordemex.littleforce.adapter;

import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.StageChallengeTask;
import com.nordemex.littleforce.api.result.StageGetResult;

import org.apache.commons.lang.StringUtils;

/** ステージコード入力キーリスナー */
class StageCodeKeyListener implements View.OnKeyListener {

	final StagePagerAdapter screen;

	StageCodeKeyListener(final StagePagerAdapter screen) {
		this.screen = screen;
	}

	/**
	 * (オーバーライド) キー入力
	 * Enterキーを離した時に、入力されたコードのステージを取得する
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the Enter key's ACTION_UP is handled here; every other key event returns false so
		// it is handled elsewhere.
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		String code = ((EditText) v).getText().toString();
		// コード未入力
		if (StringUtils.isEmpty(code)) {
			screen.activity.showMessage(screen.context.getString(R.string.stage_code_ng));
			return true;
		}
		// 入力されたコードのステージを取得する
		screen.activity.stageCode = code;
		AsyncTask<String, Void, StageGetResult> task = new StageChallengeTask(screen.activity);
		// API level 13 and above run the task on the thread pool executor and older levels use
		// execute(); both pass one empty string.
		if (Build.VERSION.SDK_INT >= 13) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			task.execute("");
		}
		return true;
	}
}
