/*
 * Serializable result wrapper that adds one ChargeItemLogEntry payload to the inherited status,
 * message and update-flag fields.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.ChargeItemLogEntry;

import java.io.Serializable;

public class ChargeItemLogEntryResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public ChargeItemLogEntry result;

}
