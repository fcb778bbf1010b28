/*
 * Serializable record of seven public string fields, amounts such as money and jem included as
 * text, which MailGetResult holds as a list.
 */
package com.nordemex.littleforce.api.child;

import java.io.Serializable;

public class MailGet implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String ad_flg;

	public String title;

	public String comment;

	public String reserve_date;

	public String money;

	public String jem;

}
