/*
 * Serializable type with no instance fields, used as the payload of ChargeItemLogEntryResult.
 */
package com.nordemex.littleforce.api.child;

import java.io.Serializable;

public class ChargeItemLogEntry implements Serializable {

	private static final long serialVersionUID = 1L;

}
