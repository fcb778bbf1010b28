/*
 * Process-wide busy flag: acquire sets it and returns true only if it was clear, and release
 * clears it. Both methods are synchronized, so two threads cannot both acquire.
 */
package com.nordemex.littleforce.util;

/**
 * 処理中フラグ
 */
public class NetworkUtil {

	/** 処理中 */
	private static boolean busy = false;

	/**
	 * 処理中フラグを取得する。
	 *
	 * @return 取得できた場合true（既に処理中ならfalse）
	 */
	public static synchronized boolean acquire() {

		if(busy) return false;
		busy = true;
		return true;
	}

	/**
	 * 処理中フラグを解放する。
	 */
	public static synchronized void release() {

		busy = false;
	}
}
