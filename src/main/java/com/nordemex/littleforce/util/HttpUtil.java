/*
 * Makes blocking HTTP calls with HttpURLConnection: a form string turns the call into a UTF-8
 * urlencoded POST, and a null form sends a GET. The body is read in full and decoded as UTF-8. Any
 * exception, including a timeout or an error status that makes getInputStream throw, returns an
 * empty string, so failure and an empty body look the same to callers.
 */
package com.nordemex.littleforce.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP通信
 */
public class HttpUtil {

	/**
	 * GETリクエスト
	 * @param p_url URL（クエリパラメータ込み）
	 * @return レスポンス本文（失敗時は空文字）
	 */
	public static String request(String p_url) {
		return request(p_url, null);
	}

	/**
	 * POSTリクエスト（application/x-www-form-urlencoded）
	 * @param p_url URL
	 * @param p_form パラメータ（k=v&...）
	 * @return レスポンス本文（失敗時は空文字）
	 */
	public static String request(String p_url, String p_form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(p_url).openConnection();
			// Allows 15 s to connect and 30 s per read, so the calling thread can block for that
			// long.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (p_form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(p_form.getBytes("UTF-8"));
				out.close();
			}

			// 本文は受け取ったまま返す（改行も変換しない）
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
			in.close();
			return new String(body.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (connection != null) {
				// Runs on every path, including the empty-string return, so the connection is
				// always released.
				connection.disconnect();
			}
		}
	}
}
