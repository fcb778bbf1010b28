/*
 * Shows how many characters remain out of 70 by rewriting a counter TextView after each edit; only
 * afterTextChanged does anything, and the dialog argument is not stored.
 */
package com.nordemex.littleforce.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 入力文字数カウンタ（残り文字数/70を表示）
 */
class WriteTextWatcher implements TextWatcher {
	private final TextView lengthText;

	WriteTextWatcher(StageWriteDialog dialog, TextView lengthText) {
		this.lengthText = lengthText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: 12 characters typed gives "58/70"; the count is not clamped, so 73 characters
		// give "-3/70".
		this.lengthText.setText(70 - s.length() + "/" + 70);
	}

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
