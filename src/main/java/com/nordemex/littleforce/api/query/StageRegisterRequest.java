/*
 * Builds the query string for a stage registration: the shared token and version values, then the
 * deck fields, then one repeated bracketed key for each array element.
 */
package com.nordemex.littleforce.api.query;

/**
 * ステージ登録リクエストクラス
 */
public class StageRegisterRequest extends BaseRequest {

	/** デッキ番号 */
	public String number;

	/** デッキ名 */
	public String name;

	/** デッキレベル */
	public String level;

	/** 削除フラグ */
	public String deleteFlag;

	/** デッキ配置Ｘ座標 */
	public String [] posX;

	/** デッキ配置Ｙ座標 */
	public String [] posY;

	/** ユニットID */
	public String [] unitIds;

	/** ユニットレベル */
	public String [] unitLevels;

	/** アイテムID */
	public String [] itemIds;

	/** アイテムレベル */
	public String [] itemLevels;

	/**
	 * クエリパラメータ作成
	 *
	 * @return クエリパラメータ
	 */
	public String toQueryString() {
		// リクエスト作成（空でないパラメータのみ設定、必須項目チェックは対象外）
		StringBuilder builder = new StringBuilder();

		// Scalars go through appendParam, which drops null or empty values; whichever value is
		// added first gets no leading ampersand, whatever its key.
		BaseRequest.appendParam(builder, "token", this.token, false);
		BaseRequest.appendParam(builder, "app_ver", this.appVersion, false);
		BaseRequest.appendParam(builder, "mst_ver", this.masterVersion, false);

		BaseRequest.appendParam(builder, "no", this.number, false);
		// Only name is URL-encoded; with no token or versions set, number 1 and name A B give
		// no=1&name=A+B.
		BaseRequest.appendParam(builder, "name", this.name, true);
		BaseRequest.appendParam(builder, "lv", this.level, false);
		BaseRequest.appendParam(builder, "del_flg", this.deleteFlag, false);

		if(this.posX != null) {
			for(String value : this.posX) {
				// appendParamAlways keeps empty entries, so posX {10, ""} adds pos_x[]=10&pos_x[]=
				// and each array keeps its element count; a null element is written as the text
				// null.
				BaseRequest.appendParamAlways(builder, "pos_x[]", value, false);
			}
		}

		if(this.posY != null) {
			for(String value : this.posY) {
				BaseRequest.appendParamAlways(builder, "pos_y[]", value, false);
			}
		}

		if(this.unitIds != null) {
			for(String value : this.unitIds) {
				BaseRequest.appendParamAlways(builder, "unit_id[]", value, false);
			}
		}

		if(this.unitLevels != null) {
			for(String value : this.unitLevels) {
				BaseRequest.appendParamAlways(builder, "unit_lv[]", value, false);
			}
		}

		if(this.itemIds != null) {
			for(String value : this.itemIds) {
				BaseRequest.appendParamAlways(builder, "item_id[]", value, false);
			}
		}

		if(this.itemLevels != null) {
			for(String value : this.itemLevels) {
				BaseRequest.appendParamAlways(builder, "item_lv[]", value, false);
			}
		}

		// Returns an empty string when every field is null or empty.
		return builder.toString();
	}

}
