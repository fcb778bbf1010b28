// Stand-in for the Facebook SDK 3.x class com.facebook.FacebookOperationCanceledException.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
