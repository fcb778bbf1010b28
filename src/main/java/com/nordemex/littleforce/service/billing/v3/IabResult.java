/*
 * Holds a billing response code and message. Only code 0 counts as success; every other code is a
 * failure. toString joins both for logging.
 */
package com.nordemex.littleforce.service.billing.v3;

/**
 * 
 * 課金処理の結果（レスポンスコードとメッセージ）を保持するクラス
 *
 */
public class IabResult {
//==================================================== 変数 ====================================================

	int mResponse;
	String mMessage;


//==================================================== コンストラクタ ====================================================

	public IabResult(int response, String message) {
		// The fields are package-private and not final, so code in this package can change them
		// after construction.
		mResponse = response;
		mMessage = message;
	}


//==================================================== パブリック関数 ====================================================

	/**
	 * メッセージを取得する
	 * @return メッセージ
	 */
	public String getMessage() {
		return mMessage;
	}

	/**
	 * 成功したか（レスポンスコード0）
	 * @return 成功ならtrue
	 */
	public boolean isSuccess() {
		return mResponse == 0;
	}

	/**
	 * 失敗したか
	 * @return 失敗ならtrue
	 */
	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// Example: response 1 with message "x" gives "IabResult: x (response: 1)".
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
