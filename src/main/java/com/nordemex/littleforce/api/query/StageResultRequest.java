/*
 * Builds the query string that reports a stage result: token and version values, then code,
 * friend_flg and result, each left out when null or empty.
 */
package com.nordemex.littleforce.api.query;

/**
 * ステージ結果リクエストクラス
 */
public class StageResultRequest extends BaseRequest {

	/** コード */
	public String code;

	/** フレンドフラグ */
	public String friendFlag;

	/** 結果 */
	public String result;

	/**
	 * クエリパラメータ作成
	 *
	 * @return クエリパラメータ
	 */
	public String toQueryString() {
		// リクエスト作成（空でないパラメータのみ設定、必須項目チェックは対象外）
		StringBuilder builder = new StringBuilder();

		BaseRequest.appendParam(builder, "token", this.token, false);
		BaseRequest.appendParam(builder, "app_ver", this.appVersion, false);
		BaseRequest.appendParam(builder, "mst_ver", this.masterVersion, false);

		BaseRequest.appendParam(builder, "code", this.code, false);
		BaseRequest.appendParam(builder, "friend_flg", this.friendFlag, false);
		BaseRequest.appendParam(builder, "result", this.result, false);

		// None of these values is URL-encoded, so they are appended exactly as stored.
		return builder.toString();
	}

}
