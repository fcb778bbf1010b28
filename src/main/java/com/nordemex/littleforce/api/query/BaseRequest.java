package com.nordemex.littleforce.api.query;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * API共通リクエストクラス
 */
public abstract class BaseRequest {

	/** 認証トークン */
	public String token;

	/** バージョン */
	public String appVersion;

	/** マスタバージョン */
	public String masterVersion;

	/**
	 * クエリパラメータ作成処理（名前か値が空の場合は作成しない）
	 * @param builder 追加先
	 * @param name パラメータ名
	 * @param str パラメータ値
	 * @param encode trueの場合は値をURLエンコードする
	 * @return クエリパラメータ
	 */
	public static StringBuilder appendParam(StringBuilder builder, String name, String str, boolean encode) {
		// 空の場合は実行しない
		if(StringUtils.isEmpty(name) || StringUtils.isEmpty(str)) {
			// The same builder is returned whether or not anything was appended.
			return builder;
		}

		// 初回以外は区切り文字を追加
		if(StringUtils.isNotEmpty(builder.toString())) {
			// The separator depends on the builder's current text, so the builder must hold only
			// this query.
			builder.append("&");
		}

		// Only the value is encoded; the name is written as given and must already be query-safe.
		if(encode) {
			return builder.append(name).append("=").append(URLEncoder.encode(str));
		}
		return builder.append(name).append("=").append(str);
	}

	/**
	 * クエリパラメータ作成処理（値が空の場合も作成する）
	 * @param builder 追加先
	 * @param name パラメータ名
	 * @param str パラメータ値
	 * @param encode trueの場合は値をURLエンコードする
	 * @return クエリパラメータ
	 */
	public static StringBuilder appendParamAlways(StringBuilder builder, String name, String str, boolean encode) {
		// 初回以外は区切り文字を追加
		if(StringUtils.isNotEmpty(builder.toString())) {
			// The separator depends on the builder's current text, so the builder must hold only
			// this query.
			builder.append("&");
		}

		// With no empty check, a null value is written as the text null, and encoding a null value
		// throws.
		if(encode) {
			return builder.append(name).append("=").append(URLEncoder.encode(str));
		}
		return builder.append(name).append("=").append(str);
	}

}
