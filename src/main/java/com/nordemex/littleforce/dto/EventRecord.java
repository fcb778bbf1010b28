package com.nordemex.littleforce.dto;

import java.util.Date;

/**
 * メール（T_MAIL）
 *
 */
public class EventRecord {
	/** ID */
	public Integer eventId;
	/** TITLE */
	public String eventName;
	/** COMMENT */
	public String eventNote;
	/** RECEIVE_DATE */
	public Date eventDate;
	/** READ_FLG */
	public Integer eventLevel;
	/** GET_FLG */
	public Integer eventStatus;
	/** MONEY */
	public Integer eventGroup;
	/** JEM */
	public Integer eventOwner;
	/** AD_FLG */
	public Integer eventVersion;
}
