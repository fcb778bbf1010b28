/*
 * Wraps an IabResult in a checked exception: each constructor funnels into the one taking a result
 * and a cause, which hands the result's message to Exception and keeps the result for getResult.
 */
package com.nordemex.littleforce.service.billing.v3;

/**
 * 
 * IabResultのExceptionを管理するクラス
 *
 */
public class IabException extends Exception {
//==================================================== 変数 ====================================================

	IabResult mResult;
	
	
//==================================================== コンストラクタ ====================================================

	public IabException(IabResult r) {
		this(r, null);
	}
	
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}
	
	public IabException(IabResult r, Exception cause) {
		// Calling r.getMessage() means a null result throws NullPointerException before mResult is
		// set.
		super(r.getMessage(), cause);
		mResult = r;
	}
	
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	
//==================================================== パブリック関数 ====================================================

	/**
	 * IabResultを取得する
	 * @return IabResult
	 */
	public IabResult getResult() {
		return mResult;
	}
}
