/*
 * Serializable holder of five string fields, day counts included as text, which VersionGetResult
 * wraps as its result.
 */
package com.nordemex.littleforce.api.child;

import java.io.Serializable;

public class VersionGet implements Serializable {

	private static final long serialVersionUID = 1L;

    public String master;

    public String ios;

    public String android;

    public String ad_day_cnt;

    public String review_day_cnt;

}
