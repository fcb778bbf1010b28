// Stand-in for the Facebook SDK 3.x class com.facebook.FacebookAuthorizationException.
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
