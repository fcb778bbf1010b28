/*
 * Builds the query string for a user update: the shared token and version values, then each user
 * field under its own short key, skipping null or empty ones.
 */
package com.nordemex.littleforce.api.query;

/**
 * ユーザ更新リクエストクラス
 */
public class UserUpdateRequest extends BaseRequest {

	public String name;

	public String pushId;

	public String twId;

	public String twToken;

	public String twSecret;

	public String fbId;

	public String fbToken;

	public String level;

	/**
	 * Sent under the key jem.
	 */
	public String gems;

	public String money;

	public String adFlag;

	public String speedFlag;

	public String reviewFlag;

	public String levelLimit;

	public String stageId;

	public String osVersion;

	/**
	 * クエリパラメータ作成
	 *
	 * @return クエリパラメータ
	 */
	public String toQueryString() {
		// リクエスト作成（空でないパラメータのみ設定、必須項目チェックは対象外）
		StringBuilder builder = new StringBuilder();

		// The order of these calls fixes the order of keys in the result, and the first non-empty
		// value gets no leading ampersand.
		BaseRequest.appendParam(builder, "token", this.token, false);
		BaseRequest.appendParam(builder, "app_ver", this.appVersion, false);
		BaseRequest.appendParam(builder, "mst_ver", this.masterVersion, false);

		// Only the name, which the user types, is URL-encoded; the other values are query-safe.
		BaseRequest.appendParam(builder, "name", this.name, true);
		// Because empty values are skipped, a field cannot be cleared to an empty string through
		// this request; leaving it null and setting it to "" send the same thing.
		BaseRequest.appendParam(builder, "push_id", this.pushId, false);
		BaseRequest.appendParam(builder, "tw_id", this.twId, false);
		BaseRequest.appendParam(builder, "tw_token", this.twToken, false);
		BaseRequest.appendParam(builder, "tw_secret", this.twSecret, false);
		BaseRequest.appendParam(builder, "fb_id", this.fbId, false);
		BaseRequest.appendParam(builder, "fb_token", this.fbToken, false);
		BaseRequest.appendParam(builder, "lv", this.level, false);
		BaseRequest.appendParam(builder, "jem", this.gems, false);
		BaseRequest.appendParam(builder, "money", this.money, false);
		BaseRequest.appendParam(builder, "ad_flg", this.adFlag, false);
		BaseRequest.appendParam(builder, "spd_flg", this.speedFlag, false);
		BaseRequest.appendParam(builder, "review_flg", this.reviewFlag, false);
		BaseRequest.appendParam(builder, "lv_limit", this.levelLimit, false);
		BaseRequest.appendParam(builder, "stage_id", this.stageId, false);
		BaseRequest.appendParam(builder, "os_ver", this.osVersion, false);

		// Returns an empty string when every field is null or empty.
		return builder.toString();
	}

}
