// Stand-in for the Facebook SDK 3.x enum com.facebook.SessionDefaultAudience.
package com.facebook;

public enum SessionDefaultAudience {
	ONLY_ME
}
