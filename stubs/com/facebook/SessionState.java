// Stand-in for the Facebook SDK 3.x enum com.facebook.SessionState.
package com.facebook;

public enum SessionState {
	OPENED,
	OPENED_TOKEN_UPDATED
}
