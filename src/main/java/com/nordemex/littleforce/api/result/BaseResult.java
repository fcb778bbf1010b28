/*
 * Abstract base whose four string fields, status, message and two update flags, every result class
 * here inherits.
 */
package com.nordemex.littleforce.api.result;

public abstract class BaseResult {
	public String status;
	public String message;
	public String app_up_flg;
	public String mst_up_flg;
}
